package com.dalvatec.psncodes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.activeandroid.query.Select;

/*
Cette activité affiche votre compteur et mène à la saisie de votre email.
 */

/**
 * Shows the counter of the stored DataBase row, saving a new row when there is none. The button
 * opens FourthActivity.
 */
public class ThirdActivity extends Activity {
    Button emailButton;
    TextView counterText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third);
        counterText = findViewById(R.id.counterText);
        emailButton = findViewById(R.id.emailButton);
        // Only one DataBase row is expected; executeSingle gives the first row, or null when the
        // table is empty.
        DataBase database = new Select()
                .from(DataBase.class)
                .executeSingle();
        // The first visit finds no row, so one is saved with its default counter, shown as 0;
        // later visits reuse that row.
        if (database == null) {
            database = new DataBase();
            database.save();
        }
        counterText.setText(getResources().getString(R.string.counter, database.getCounter()));
        emailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ThirdActivity.this, FourthActivity.class);
                startActivity(intent);
            }
        });
    }
}
