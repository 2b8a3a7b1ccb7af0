/*
 * Hosts the navigation drawer and swaps screen fragments into content_frame. onCreate updates
 * launch counters in SharedPreferences, may ask for a rating, sets up ads with one interstitial
 * request, and shows Noticias on first creation. A drawer selection first checks connectivity.
 * displaySelectedScreen then puts the chosen screen in the fragment field and either shows the
 * loaded interstitial, leaving the swap to onAdClosed, or swaps immediately. The rating and share
 * items start activities instead of changing the fragment.
 */
package evmetia.com.br.brasileiraopro;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener{
    private ConnectivityManager connectivityManager;
    private boolean connected = false;
    /**
     * The screen waiting to be shown. displaySelectedScreen sets it before the interstitial opens,
     * and onAdClosed reads it, so it must be assigned before show().
     */
    Fragment fragment;
    private InterstitialAd mInterstitialAd;
    int contador;
    Boolean exibirMensagem, isFirstRun;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // "PREFERENCE" holds isfirstrun and contador, while "PREFERENCE2" holds exibirMensagem.
        isFirstRun = getSharedPreferences("PREFERENCE", MODE_PRIVATE).getBoolean("isfirstrun", true);

        exibirMensagem = getSharedPreferences("PREFERENCE2", MODE_PRIVATE).getBoolean("exibirMensagem", true);

        contador = getSharedPreferences("PREFERENCE", MODE_PRIVATE).getInt("contador", 0);

        // The first creation only clears the flag. Every later onCreate, including recreation
        // after rotation, adds one to contador.
        if (isFirstRun) {
            getSharedPreferences("PREFERENCE", MODE_PRIVATE).edit().putBoolean("isfirstrun", false).commit();

        } else {
            contador++;
            getSharedPreferences("PREFERENCE", MODE_PRIVATE).edit().putInt("contador", contador).commit();
        }

        // Example: creation 1 is the first run with contador 0, creations 2–5 raise it to 1–4, so
        // the prompt first appears on the fifth creation. It then repeats on every creation until
        // "Já avaliei!" or "Avaliar" sets exibirMensagem to false. "Agora não" changes nothing, so
        // the prompt returns next time.
        if (!isFirstRun && contador > 3 && exibirMensagem == true) {



            new AlertDialog.Builder(this)
                    .setTitle("Olá!")
                    .setMessage("Gostou do App?\nEntão nos avalie com 5 estrelas.")
                    .setPositiveButton("Já avaliei!", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            getSharedPreferences("PREFERENCE2", MODE_PRIVATE).edit().putBoolean("exibirMensagem", false).commit();
                        }})
                    .setNeutralButton("Avaliar", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            avaliar();
                            getSharedPreferences("PREFERENCE2", MODE_PRIVATE).edit().putBoolean("exibirMensagem", false).commit();
                        }})
                    .setNegativeButton("Agora não", null)
                    .show();


        }


        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // The interstitial is requested only here, during onCreate.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());


        // Noticias is the start screen. A recreated activity keeps the screen that its fragment
        // manager restores.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, new Noticias());
            fragmentTransaction.commit();
        }


        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);


        //Validar se foi fechado e troca o fragmento
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, fragment);
                fragmentTransaction.commit();
            }
        });

    }
    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Only when the drawer is closed does it fall through to
        // the default back handling.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
        else {
            super.onBackPressed();

        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so this method adds no options items to the
        // toolbar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // When offline, no screen changes and the drawer stays open. "sair" finishes the activity
        // and then ends the process with System.exit(0).
        if(IsOnline() == true) {
            // Handle navigation view item clicks here.
            int id = item.getItemId();

            displaySelectedScreen(id);

        }else{
            new android.app.AlertDialog.Builder(this)
                    .setTitle("Sem conexão com a internet!")
                    .setMessage("Conecte-se à internet para acessar este conteúdo!")
                    .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setNegativeButton("sair", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            System.exit(0);
                        }
                    })
                    .show();
        }

        // Returning true marks the item as handled whether or not a screen was opened.
        return true;
    }

    private void displaySelectedScreen(int id) {

        // Cleared first so that the rating and share items, which never assign it, leave it null
        // and skip the fragment swap.
        fragment = null;

        switch (id) {
            case R.id.noticias:
                fragment = new Noticias();
                break;
            case R.id.partidas_1:
                fragment = new PartidasSerieA();
                break;
            case R.id.partidas_2:
                fragment = new PartidasSerieB();
                break;
            case R.id.divisao_1:
                fragment = new Divisao_1();
                break;
            case R.id.divisao_2:
                fragment = new Divisao_2();
                break;
            case R.id.artilharia_1:
                fragment = new ArtilhariaSerieA();
                break;
            case R.id.artilharia_2:
                fragment = new ArtilhariaSerieB();
                break;
            case R.id.avaliar:
                avaliar();
                break;
            case R.id.compartilhar:
                // Sends the share_body string as plain text through a chooser titled with the
                // compartilhar string.
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_body));
                startActivity(Intent.createChooser(share, getResources().getString(R.string.compartilhar)));
                break;

        }

        if (fragment != null) {
            // With a loaded interstitial the swap is deferred to onAdClosed; without one it
            // happens right away.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }else {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, fragment);
                fragmentTransaction.commit();
            }
        }

        // The drawer closes for every item that reaches this method.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

    }

    /**
     * Queries the mobile and Wi-Fi network types separately and returns true if either reports
     * CONNECTED. getNetworkInfo returns null for an unsupported type, which counts as not
     * connected. Other network types are not checked.
     */
    public Boolean IsOnline(){
        {
            // verifica se a aplicação está conectada
            connected = false;
            connectivityManager = (ConnectivityManager)
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if(networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED)
                connected = true;
            networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if(networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED)
                connected = true;
            return connected;
        }
    }

    public void avaliar (){
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=evmetia.com.br.brasileiraopro"));
        try {
            startActivity(browserIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }


}
