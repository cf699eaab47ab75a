/*
 * Builds a lottery number picker screen with an ad banner at its foot. Choosing a game in the
 * first spinner fills the second spinner with the allowed quantities and sets the number range.
 * The button then draws that many distinct numbers in the range and lays them out as rounded
 * labels, four to a table row. After the first draw, a rating bar is shown whose handler opens the
 * app's store page.
 */
package com.zalrolix.numerosdasorte;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.Random;

public class MainActivity extends AppCompatActivity {

    /**
     * Inclusive bounds of the current game's range, written only by populateQtdeNumByTipoLoto and
     * read by sortearNumero; both stay 0 until a game is selected.
     */
    int menorDezena = 0;
    int maiorDezena = 0;
    int numDezenas = 0;

    Spinner spinnerTipoLoto, spinnerQtdeNum;
    Button btnGerarNumero;
    TextView lblResult;
    TableLayout tableLayout;
    LinearLayout linearLayout;
    AdView adView;

    /**
     * Numbers of the current draw in drawing order, reallocated on each button press and scanned
     * by existeDezena to reject repeats.
     */
    int[] dezenas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        tableLayout = findViewById(R.id.table_result);

        spinnerTipoLoto = findViewById(R.id.spn_tipoloto);
        spinnerQtdeNum = findViewById(R.id.spn_qtnumero);
        btnGerarNumero = findViewById(R.id.btn_gerar);
        lblResult = findViewById(R.id.lbl_result);
        linearLayout = findViewById(R.id.rating_bar);
        // Stays hidden until gerarNumerosDaSorte has shown a result.
        linearLayout.setVisibility(View.INVISIBLE);

        String[] arraySpinner = new String[] {
                "MEGASENA", "LOTOFÁCIL", "QUINA", "LOTOMANIA"
        };
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item, arraySpinner);
        spinnerTipoLoto.setAdapter(adapter);
        spinnerTipoLoto.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner's position (0 to 3) selects the case in populateQtdeNumByTipoLoto,
                // so it must follow the order of arraySpinner.
                int tipoLoto = spinnerTipoLoto.getSelectedItemPosition();
                populateQtdeNumByTipoLoto(tipoLoto);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btnGerarNumero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gerarNumerosDaSorte();
            }
        });
    }

    private void populateQtdeNumByTipoLoto(int tipoLoto) {
        String[] arrayQtdeNum;
        ArrayAdapter<String> spinnerQtdeNumArrayAdapter;

        // Each case sizes its array to the loop's count, e.g. 6..15 gives 10 entries, and sets the
        // matching range; a position outside 0 to 3 leaves the spinner and range unchanged.
        switch (tipoLoto) {
            case 0: //Mega-Sena
                arrayQtdeNum = new String[10];
                for (int i=6, j=0; i<=15; i++, j++) {
                    arrayQtdeNum[j] = Integer.toString(i);
                }
                spinnerQtdeNumArrayAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, arrayQtdeNum);
                spinnerQtdeNum.setAdapter(spinnerQtdeNumArrayAdapter);
                menorDezena = 1;
                maiorDezena = 60;
                break;
            case 1: //Lotofácil
                arrayQtdeNum = new String[4];
                for (int i=15, j=0; i<=18; i++, j++) {
                    arrayQtdeNum[j] = String.valueOf(i);
                }
                spinnerQtdeNumArrayAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, arrayQtdeNum);
                spinnerQtdeNum.setAdapter(spinnerQtdeNumArrayAdapter);
                menorDezena = 1;
                maiorDezena = 25;
                break;
            case 2: //Quina
                arrayQtdeNum = new String[11];
                for (int i=5, j=0; i<=15; i++, j++) {
                    arrayQtdeNum[j] = String.valueOf(i);
                }
                spinnerQtdeNumArrayAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, arrayQtdeNum);
                spinnerQtdeNum.setAdapter(spinnerQtdeNumArrayAdapter);
                menorDezena = 1;
                maiorDezena = 80;
                break;
            case 3: //Lotomania
                arrayQtdeNum = new String[35];
                for (int i=16, j=0; i<=50; i++, j++) {
                    arrayQtdeNum[j] = String.valueOf(i);
                }
                spinnerQtdeNumArrayAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, arrayQtdeNum);
                spinnerQtdeNum.setAdapter(spinnerQtdeNumArrayAdapter);
                // Lotomania is the only game whose range starts at 0, giving 100 possible numbers.
                menorDezena = 0;
                maiorDezena = 99;
                break;
        }
    }

    public void gerarNumerosDaSorte() {

        // The quantity spinner holds decimal strings, so its selected item is parsed back into the
        // count of numbers to draw.
        int qtdeNumDesejado = Integer.valueOf(String.valueOf(spinnerQtdeNum.getSelectedItem()));
        String lblResultString = "NÚMEROS GERADOS DA " + spinnerTipoLoto.getSelectedItem();

        lblResult.setText(lblResultString);
        lblResult.setVisibility(View.VISIBLE);

        dezenas = new int[qtdeNumDesejado];

        TableLayout.LayoutParams tlParams = new TableLayout.LayoutParams(
                TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);
        TableRow.LayoutParams trParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT);

        // Clears the previous draw before the first row is added.
        tableLayout.removeAllViews();
        TableRow tableRow = new TableRow(this);
        TextView textView;

        tableRow.setLayoutParams(trParams);
        tableLayout.addView(tableRow);

        TableRow.LayoutParams textParams = new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT);
        textParams.setMargins(10, 10, 10, 10);

        // count is the 1-based slot within the current row; the fifth number starts a new row with
        // count reset to 1, so 6 numbers fill a row of 4 and a row of 2.
        int count = 0;
        for (int i=1; i<=qtdeNumDesejado; i++) {
            count++;
            if (count == 5) {
                tableRow = new TableRow(this);
                tableRow.setLayoutParams(trParams);
                tableLayout.addView(tableRow);
                count = 1;
            }

            // i is 1-based, so sortearNumero compares against the i - 1 numbers already stored
            // before filling slot i - 1.
            dezenas[i-1] = sortearNumero(i);
            textView = new TextView(this);
            textView.setBackgroundResource(R.drawable.textview_rounded_corners);
            textView.setLayoutParams(textParams);
            textView.setPadding(20, 10, 20, 10);
            textView.setTextSize(30);
            textView.setTextColor(0xfff2f5d5);
            textView.setTypeface(null, Typeface.BOLD);
            // Pads to two digits, so 7 is shown as "07".
            textView.setText(String.format("%02d", dezenas[i-1]));
            tableRow.addView(textView);

        }

        linearLayout.setVisibility(View.VISIBLE);
    }

    private int sortearNumero(int ordem) {
        Random random = new Random();
        // nextInt(max - min + 1) yields 0 to max - min, and adding min shifts it to the inclusive
        // range, e.g. 1 + nextInt(60) gives 1 to 60 for Mega-Sena.
        int dezenaSorteada = menorDezena + random.nextInt(maiorDezena - menorDezena + 1);
        // Only the numbers already drawn before this position are compared
        while (existeDezena(ordem - 1, dezenaSorteada)) {
            dezenaSorteada = menorDezena + random.nextInt(maiorDezena - menorDezena + 1);
        }
        return dezenaSorteada;
    }

    private boolean existeDezena(int qtdeDezenasSorteadas, int dezenaSorteada) {
        // Only the first qtdeDezenasSorteadas slots are scanned. Later slots still hold zeros, which
        // would otherwise block drawing 0 in Lotomania.
        for (int i=0; i<qtdeDezenasSorteadas; i++) {
            if (dezenas[i] == dezenaSorteada) {
                return true;
            }
        }
        return false;
    }

    /**
     * The View argument is not read. The store app's market scheme is tried first, and the https
     * page is used only when no activity handles that scheme.
     */
    public void rateThisApp(View view) {
        Intent intent;
        try {
            intent = rateIntentFromUrl("market://details");
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent = rateIntentFromUrl("https://play.google.com/store/apps/details");
            startActivity(intent);
        }
    }

    private Intent rateIntentFromUrl(String uri) {
        Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", uri, getPackageName())));
        // NO_HISTORY keeps the opened store screen off the back stack once the user leaves it.
        rateIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        return rateIntent;
    }
}
