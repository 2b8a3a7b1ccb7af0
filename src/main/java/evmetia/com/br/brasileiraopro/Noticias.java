/*
 * Home news screen. It reads every child of the "post" node once from Firebase Realtime Database,
 * builds Feed objects, reverses their order, and rodar binds them to listaFeed through
 * CustomAdapterFeed. Tapping an item writes its title, image, link and source into the "Post"
 * SharedPreferences. It then opens NoticiasFull on the back stack, either directly or after this
 * fragment's interstitial closes. The loading dialog shown before the read is dismissed when the
 * read is cancelled or after the list is bound.
 */
package evmetia.com.br.brasileiraopro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.Collections;

public class Noticias extends Fragment {
    private AdView mAdView;
    public AlertDialog carregar;
    /**
     * Recreated on every onViewCreated and filled by the single database read.
     */
    ArrayList<Feed> lstData;
    private DatabaseReference myRef;
    private ValueEventListener listener;

    private InterstitialAd mInterstitialAd;





    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.activity_noticias, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getActivity().setTitle("Tudo Sobre Futebol");
        // Locks portrait, unlike the league-table screen, which leaves orientation unspecified.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mAdView = (AdView)getActivity().findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // This fragment's own interstitial, separate from the one MainActivity loads.
        mInterstitialAd = new InterstitialAd(getContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());


        carregar = new SpotsDialog.Builder().setContext(getContext()).build();
        carregar.setMessage("Carregando...");
        carregar.show();

        lstData = new ArrayList<>();
        // The Firebase app is initialised before FirebaseDatabase.getInstance is used.
        FirebaseApp.initializeApp(getContext());
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        myRef = database.getReference("post");
        // A single-value read fires once. Later changes under "post" do not refresh the list.
        myRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for(DataSnapshot data : dataSnapshot.getChildren()){
                    // Each child should hold the five string fields in this order. A missing child
                    // yields null for that field.
                    Feed feed = new Feed(
                            data.child("data").getValue(String.class),
                            data.child("titulo").getValue(String.class),
                            data.child("img").getValue(String.class),
                            data.child("link").getValue(String.class),
                            data.child("fonte").getValue(String.class)
                    );
                    lstData.add(feed);
                }
                // Reverses the order in which getChildren returned the posts before display.
                Collections.reverse(lstData);
                rodar();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // On cancellation only the dialog is dismissed, and the list stays unbound.
                carregar.dismiss();
            }
        });

        mInterstitialAd.setAdListener(new AdListener() {

            /**
             * Called when an ad is loaded.
             */
            @Override
            public void onAdLoaded() {
            }

            /**
             * Called when an ad request failed.
             */
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            /**
             * Called when an ad is opened.
             */
            @Override
            public void onAdOpened() {
            }

            /**
             * Called when an ad leaves the app.
             */
            @Override
            public void onAdLeftApplication() {
            }

            // Opens the article after the ad. The preferences were already written in the click
            // handler before show() was called.
            @Override
            public void onAdClosed() {
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, new NoticiasFull()).addToBackStack(null).commit();
            }
        });




    }
    /**
     * Called from onDataChange on the main thread once lstData is complete.
     */
    public void rodar(){
        // A screen left before the read answered has no list to fill.
        if (getView() == null) {
            return;
        }

        // The ListView is looked up through the activity's views rather than through getView().
        final ListView lista = (ListView) getActivity().findViewById(R.id.listaFeed);
        final CustomAdapterFeed adapter = new CustomAdapterFeed(getContext(), R.layout.itemfeed, lstData);
        lista.setAdapter(adapter);

        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String tituloPost, imgPost, linkPost, fontePost;
                tituloPost = adapter.getItem(position).getTitulo();
                imgPost = adapter.getItem(position).getImg();
                linkPost = adapter.getItem(position).getLink();
                fontePost = adapter.getItem(position).getFonte();

                (getActivity().getSharedPreferences("Post", Context.MODE_PRIVATE)).edit().putString("tituloPost", tituloPost).commit();
                (getActivity().getSharedPreferences("Post", Context.MODE_PRIVATE)).edit().putString("imgPost", imgPost).commit();
                (getActivity().getSharedPreferences("Post", Context.MODE_PRIVATE)).edit().putString("linkPost", linkPost).commit();
                (getActivity().getSharedPreferences("Post", Context.MODE_PRIVATE)).edit().putString("fontePost", fontePost).commit();

                // Shows the interstitial when it is loaded and leaves navigation to onAdClosed;
                // otherwise it opens NoticiasFull immediately.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }else {
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.content_frame, new NoticiasFull()).addToBackStack(null).commit();
                }

            }
        });
        // The dialog is dismissed only after the adapter and click listener are set.
        carregar.dismiss();
    }

}
