/*
 * Drives MainActivity under Robolectric and checks its screen through views found by id. It covers
 * the lottery spinner's four entries, the quantity spinner refilled per lottery, the
 * generated-number table, the rating bar's store intent and the placeholder ad. JUnit builds a new
 * test object per test method, so each test gets a fresh activity from the field initializers.
 * Spinner changes go through select; generate uses it to pick the largest quantity, clicks
 * generate and reads the table back into a set.
 */
package com.zalrolix.numerosdasorte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Declared before the spinner fields, which read views from it; putting them first would call
     * findViewById on a null activity.
     */
    private final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
    private final Spinner tipoLoto = activity.findViewById(R.id.spn_tipoloto);
    private final Spinner qtdeNum = activity.findViewById(R.id.spn_qtnumero);

    private void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        // Selection callbacks are posted to the main looper, so without idling, the quantity
        // adapter would still hold the previous lottery's values.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsLotteriesHidesRatingAndLoadsAd() {
        String[] lotteries = {"MEGASENA", "LOTOFÁCIL", "QUINA", "LOTOMANIA"};
        assertEquals(lotteries.length, tipoLoto.getAdapter().getCount());
        for (int i = 0; i < lotteries.length; i++) {
            assertEquals(lotteries[i], tipoLoto.getAdapter().getItem(i));
        }
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.rating_bar).getVisibility());
        assertEquals("ANÚNCIO", ((AdView) activity.findViewById(R.id.adView)).getText().toString());
    }

    @Test
    public void choosingALotteryFillsItsQuantities() {
        // Inclusive first and last quantity per lottery position; e.g. {6, 15} at position 0
        // expects 10 entries, "6" through "15".
        int[][] ranges = {{6, 15}, {15, 18}, {5, 15}, {16, 50}};
        for (int tipo = 0; tipo < ranges.length; tipo++) {
            select(tipoLoto, tipo);
            int first = ranges[tipo][0], last = ranges[tipo][1];
            assertEquals(last - first + 1, qtdeNum.getAdapter().getCount());
            for (int i = 0; i <= last - first; i++) {
                assertEquals(String.valueOf(first + i), qtdeNum.getAdapter().getItem(i));
            }
        }
    }

    private Set<Integer> generate(int tipo, int quantidade, int menor, int maior) {
        select(tipoLoto, tipo);
        // The last entry is the largest quantity, so callers pass the range's upper bound as
        // quantidade, e.g. 15 for MEGASENA.
        select(qtdeNum, qtdeNum.getAdapter().getCount() - 1);
        activity.findViewById(R.id.btn_gerar).performClick();

        TextView label = activity.findViewById(R.id.lbl_result);
        assertEquals("NÚMEROS GERADOS DA " + tipoLoto.getSelectedItem(), label.getText().toString());
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rating_bar).getVisibility());

        TableLayout table = activity.findViewById(R.id.table_result);
        // Four numbers per row, rounded up: 15 numbers give (15+3)/4 = 4 rows, the last holding 15
        // - 12 = 3 cells.
        assertEquals((quantidade + 3) / 4, table.getChildCount());
        Set<Integer> numeros = new HashSet<>();
        for (int r = 0; r < table.getChildCount(); r++) {
            TableRow row = (TableRow) table.getChildAt(r);
            assertEquals(Math.min(4, quantidade - 4 * r), row.getChildCount());
            for (int c = 0; c < row.getChildCount(); c++) {
                String texto = ((TextView) row.getChildAt(c)).getText().toString();
                // Exactly two digits, so values below ten must be zero-padded, e.g. "05" or "00".
                assertTrue(texto, texto.matches("\\d\\d"));
                int numero = Integer.parseInt(texto);
                assertTrue(texto, numero >= menor && numero <= maior);
                numeros.add(numero);
            }
        }
        assertEquals(quantidade, numeros.size());
        return numeros;
    }

    @Test
    public void generatingShowsDistinctNumbersInsideTheBounds() {
        generate(0, 15, 1, 60);
        // A second draw replaces the first one's rows.
        generate(1, 18, 1, 25);
    }

    @Test
    public void lotomaniaDrawsFromZeroToNinetyNine() {
        Set<Integer> todos = new HashSet<>();
        for (int i = 0; i < 20; i++) {
            // A single draw of 50 from 100 misses a given end with probability 1/2, so twenty
            // draws all miss it about once in a million runs.
            todos.addAll(generate(3, 50, 0, 99));
        }
        assertTrue(todos.contains(0));
        assertTrue(todos.contains(99));
    }

    @Test
    public void ratingOpensTheMarket() {
        activity.findViewById(R.id.rating_bar).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.zalrolix.numerosdasorte", intent.getDataString());
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        // Masking keeps only these two bits, so any other flags the activity adds don't fail the
        // test.
        assertEquals(flags, intent.getFlags() & flags);
    }

    @Test
    public void ratingFallsBackToTheStorePageWithoutAMarketApp() {
        String page = "https://play.google.com/store/apps/details?id=com.zalrolix.numerosdasorte";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        // With checking on, starting an intent that nothing resolves throws; only the https page
        // is registered, so the market intent fails and the click must fall back.
        shadowOf(activity.getApplication()).checkActivities(true);

        activity.findViewById(R.id.rating_bar).performClick();
        assertEquals(page, shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
