/*
 * Acts as a launcher that opens OptionsActivity and finishes itself, so back from there does not
 * return here.
 */
package sj.statussaver;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
       startActivity(new Intent(MainActivity.this, OptionsActivity.class));
       finish();

    }
}
