/*
 * Home screen: it bounces its four buttons, plays a sound on launch, and sends the user to the
 * deck builder, top decks, cards, tutorial video or chest tracker screens, either from buttons or
 * from the options menu. All sound effects share the mp field: each trigger creates a new player,
 * stores it in mp and starts it, and a completion listener releases that player when it ends. The
 * chest tracker entry opens a dialog prefilled with the last saved ID. Its OK button saves the ID
 * and passes it to PbActivity. Its other button opens an external profile page, capped by a
 * counter kept in the same preferences file.
 */
package br.com.pridabex.statusroyale;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class MainActivity extends AppCompatActivity {

    Context ctx;
    MediaPlayer mp;
    /**
     * Preferences file for the saved ID ("name5") and the profile-link counter ("nameSaidax2");
     * every read and write goes through this name, so changing it loses stored values.
     */
    String Filename ="myFile5";
    String name;
    Button btnMDDPA, btnTD, btnPB, btnC;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ctx= this;
        btnMDDPA = findViewById(R.id.btnMontadorDeDeckPorArena);
        btnTD = findViewById(R.id.btnTopDecks);
        btnPB = findViewById(R.id.btnProximosBaus);
        btnC = findViewById(R.id.btnCards);


        // One Animation instance is started on all four buttons, so they bounce in step.
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        btnMDDPA.startAnimation(animation);
        btnC.startAnimation(animation);
        btnTD.startAnimation(animation);
        btnPB.startAnimation(animation);

        // After playback the listener releases this player, but mp still refers to it until a
        // later sound replaces the reference.
        mp = MediaPlayer.create(this, R.raw.tutjing01);
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mp.start();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent igeral;
        // Handle item selection
        boolean out = true;
        switch (item.getItemId()) {

            // The home item starts a new MainActivity on top of this one rather than returning to
            // an existing one.
            case R.id.iH:
                igeral = new Intent(this, MainActivity.class);
                startActivity(igeral);
                break;

            case R.id.iMDDPA:
                igeral = new Intent(this, MddpaActivity.class);
                startActivity(igeral);
                break;

            case R.id.iTD:
                igeral = new Intent(this, TdActivity.class);
                startActivity(igeral);
                break;

            case R.id.iPB:
                // Same dialog flow as onClickbtnPB, built inline, so a change to the ID handling
                // must be made in both places.
                final Dialog dialog = new Dialog(ctx);
                dialog.setContentView(R.layout.custom);
                dialog.setTitle("Digite o ID Clash Royale");

                final EditText textId = dialog.findViewById(R.id.id);
                SharedPreferences sharedPref = getSharedPreferences(Filename, MODE_PRIVATE);
                String defaultValue = "";
                // The empty default leaves the field blank the first time the dialog opens.
                String name = sharedPref.getString("name5", defaultValue);
                textId.setText(name);

                mp = MediaPlayer.create(this, R.raw.woodenchestopen01);
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mpPB) {
                        mpPB.release();
                    }
                });
                mp.start();

                Button dialogButton = dialog.findViewById(R.id.dialogButtonOK);
                Button primeiroButton = dialog.findViewById(R.id.btPrimeiro);


                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EditText textId = dialog.findViewById(R.id.id);

                        // Empty input shows a toast and leaves the dialog open. Otherwise the ID
                        // is saved first, so the next dialog opens prefilled with it.
                        if (textId.getText().length() > 0) {
                            SharedPreferences sharedPref = getSharedPreferences(Filename, MODE_PRIVATE);
                            String strName = textId.getText().toString();
                            SharedPreferences.Editor editor = sharedPref.edit();
                            editor.putString("name5", strName);
                            // commit writes synchronously, so the ID is stored before the next
                            // screen starts.
                            editor.commit();

                            Intent i = new Intent(ctx, PbActivity.class);
                            // The ID reaches PbActivity under the extra key "Value".
                            i.putExtra("Value", strName);
                            startActivity(i);

                            dialog.dismiss();
                        } else {
                            Toast.makeText(ctx, "Preencha o ID", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                primeiroButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EditText eid = dialog.findViewById(R.id.id);
                        String envioid = eid.getText().toString();

                        if (envioid.length() > 0) {

                            SharedPreferences sharedPref = getSharedPreferences(Filename, MODE_PRIVATE);
                            String defaultValue = "X";
                            // The counter is "X" when absent and gains one "X" per opened link.
                            // The first use stores "XX" and the second "XXX"; from then on the
                            // check below blocks the link and shows a toast pointing to the chest
                            // tracker button.
                            String nameSaida = sharedPref.getString("nameSaidax2", defaultValue);

                            if (nameSaida.equals("XXX")) {
                                Toast.makeText(ctx, "Entre pelo botão de rastreador de Baús(Amarelo)", Toast.LENGTH_LONG).show();
                            } else {
                                nameSaida = nameSaida + "X";

                                SharedPreferences.Editor editor = sharedPref.edit();
                                editor.putString("nameSaidax2", nameSaida);
                                editor.commit();

                                // substring(1) drops the first character of the input, so "#2PQ"
                                // gives ".../profile/2PQ"; a one-character input gives an empty
                                // profile path.
                                String url = "https://statsroyale.com/profile/" + envioid.substring(1, envioid.length());
                                Uri uri = Uri.parse(url);
                                Intent intent = new Intent();
                                intent.setData(uri);
                                // NEW_TASK is set because the start goes through ctx rather than
                                // this activity's own startActivity.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                ctx.startActivity(intent);
                                dialog.dismiss();
                            }

                        } else {
                            Toast.makeText(ctx, "Preencha o ID", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                dialog.show();

                break;

            case R.id.iC:
                igeral = new Intent(this, CActivity.class);
                startActivity(igeral);
                break;

            // Unknown items also start a new MainActivity before deferring to the superclass.
            default:
                igeral = new Intent(this, MainActivity.class);
                startActivity(igeral);
                out = super.onOptionsItemSelected(item);
        }

        return out;
    }

    /**
     * Starts the deck-builder sound and opens MddpaActivity right away; nothing here stops the
     * sound when the new screen appears.
     */
    public void onClickbtnMDDPA(View v){

        mp = MediaPlayer.create(this, R.raw.montadordedeck);
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            public void onCompletion(MediaPlayer mpMDDPA) {
                mpMDDPA.release();
            }
        });
        mp.start();

        Intent mddpaIntent;
        mddpaIntent = new Intent(MainActivity.this, MddpaActivity.class);
        startActivity(mddpaIntent);
    }

    /**
     * Same pattern as the deck-builder handler, with its own sound and TdActivity as the target.
     */
    public void onClickbtnTD(View v){

        mp = MediaPlayer.create(this, R.raw.topdeck);
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            public void onCompletion(MediaPlayer mpTD) {
                mpTD.release();
            }
        });
        mp.start();

        Intent tdIntent;
        tdIntent = new Intent(MainActivity.this, TdActivity.class);
        startActivity(tdIntent);
    }

    /**
     * Button version of the options-menu chest tracker item, with the same save-and-open and
     * link-counter logic; unlike that copy, it sets no dialog title.
     */
    public void onClickbtnPB(View v){
        final Dialog dialog = new Dialog(ctx);
        dialog.setContentView(R.layout.custom);
        final EditText textId = dialog.findViewById(R.id.id);

        SharedPreferences sharedPref = getSharedPreferences(Filename, MODE_PRIVATE);
        String defaultValue = "";
        String name = sharedPref.getString("name5", defaultValue);
        textId.setText(name);

        mp = MediaPlayer.create(this, R.raw.woodenchestopen01);
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            public void onCompletion(MediaPlayer mpPB) {
                mpPB.release();
            }
        });
        mp.start();

        Button dialogButton = dialog.findViewById(R.id.dialogButtonOK);
        Button primeiroButton = dialog.findViewById(R.id.btPrimeiro);


        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is fetched from the dialog again at click time, so the handler reads
                // whatever the user typed after the prefill.
                EditText textId = dialog.findViewById(R.id.id);

                if(textId.getText().length()>0) {
                    SharedPreferences sharedPref = getSharedPreferences(Filename, MODE_PRIVATE);
                    String strName = textId.getText().toString();
                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putString("name5", strName);
                    editor.commit();

                    Intent i = new Intent(ctx, PbActivity.class);
                    i.putExtra("Value",strName);
                    startActivity(i);

                    dialog.dismiss();
                }else{
                    Toast.makeText(ctx, "Preencha o ID", Toast.LENGTH_SHORT).show();
                }
            }
        });

        primeiroButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText eid = dialog.findViewById(R.id.id);
                String envioid = eid.getText().toString();

                if(envioid.length()>0) {

                    SharedPreferences sharedPref = getSharedPreferences(Filename, MODE_PRIVATE);
                    String defaultValue = "X";
                    String nameSaida = sharedPref.getString("nameSaidax2", defaultValue);

                    // Shares the "nameSaidax2" counter with the menu copy, so links opened from
                    // either path count toward the same limit.
                    if (nameSaida.equals("XXX")) {
                        Toast.makeText(ctx, "Entre pelo botão de rastreador de Baús(Amarelo)", Toast.LENGTH_LONG).show();
                    } else {
                        nameSaida = nameSaida + "X";

                        SharedPreferences.Editor editor = sharedPref.edit();
                        editor.putString("nameSaidax2", nameSaida);
                        editor.commit();

                        String url = "https://statsroyale.com/profile/" + envioid.substring(1, envioid.length());
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent();
                        intent.setData(uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ctx.startActivity(intent);
                        dialog.dismiss();
                    }

                }else{
                    Toast.makeText(ctx, "Preencha o ID", Toast.LENGTH_SHORT).show();
                }
            }
        });

        dialog.show();
    }

    /**
     * Plays the card sound and opens CActivity at once, like the other navigation handlers.
     */
    public void onClickbtnC(View v){

        mp = MediaPlayer.create(this, R.raw.getcardrare01);
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            public void onCompletion(MediaPlayer mpC) {
                mpC.release();
            }
        });
        mp.start();

        Intent cardsIntent;
        cardsIntent = new Intent(MainActivity.this, CActivity.class);
        startActivity(cardsIntent);
    }

    /**
     * The only navigation handler that plays no sound before starting its screen.
     */
    public void onClickbtnTutoid(View v){
        Intent tutoidIntent;
        tutoidIntent = new Intent(MainActivity.this, TutoidActivity.class);
        startActivity(tutoidIntent);
    }
}
