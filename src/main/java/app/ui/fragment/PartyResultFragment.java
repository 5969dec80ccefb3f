package app.ui.fragment;

import a.t.t;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomSQLiteQuery;

import app.adapter.ResultAdapter;
import app.adapter.ResultGroup;
import app.backup.PdfExporter;
import app.cutting.dao.Party;
import app.cutting.dao.PartyDao_Impl;
import app.cutting.dao.PartyRequiredQuery;
import app.cutting.dao.PartyResult;
import app.cutting.dao.PartyResultDaoImpl;
import app.cutting.dao.PartyResultListCall;

import b.c.b.a.f.a.cc2;
import b.c.b.a.f.a.lc2;
import b.c.b.a.f.a.mc2;
import b.c.b.a.f.a.nf;
import b.c.b.a.f.a.q9;
import b.c.b.a.f.a.rb2;
import b.c.b.a.f.a.re2;
import b.c.b.a.f.a.sb2;
import b.c.b.a.f.a.ue2;
import b.c.b.a.f.a.vf;
import b.c.b.a.f.a.xf;

import c.a.p.a_2;

import com.gmail.fomichov.m.linearcutting.MainActivity;
import com.gmail.fomichov.m.linearcutting.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.dynamic.ObjectWrapper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;

public class PartyResultFragment extends Fragment implements RewardedVideoAdListener {

    public ResultAdapter adapter;
    public long partyId;
    public Party party;
    public RewardedVideoAd rewardedAd;
    public a_2 partyObserver;

    @Override
    public void D(Bundle savedInstanceState) {
        super.D(savedInstanceState);
        c0(true);
        // hiding components
        MainActivity.tabLayout.setVisibility(View.GONE);
        MainActivity.fab.setVisibility(View.GONE);
        // getting id party
        Bundle bundle = getArguments();
        // Without arguments, or without "idParty", partyId stays 0 and both queries look up id 0.
        if (bundle != null) partyId = bundle.getLong("idParty", 0);
        // getting party
        party = new Party();
        PartyDao_Impl partyDao = (PartyDao_Impl) MainActivity.database.partyDao();
        // The query has one bind argument, and bindLong counts from 1.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM party WHERE id = ?", 1);
        query.bindLong(1, partyId);
        c.a.i.a(new PartyRequiredQuery(partyDao, query))
                .e(Schedulers.io())
                .b(AndroidSchedulers.mainThread())
                .c(partyObserver = new a_2() {
                    @Override
                    public void a(Object o_2) {
                        Party dbParty = (Party) o_2;
                        // setting Toolbar title
                        MainActivity.toolbar.setTitle("id:" + dbParty.id + " " + dbParty.dateOptimize);
                        party = dbParty;
                        // Results grouped before the party was read take its option now.
                        for (ResultGroup group : adapter.groups) group.highlightLength = party.createResidue;
                        adapter.notifyDataSetChanged();
                    }

                    // Errors are ignored: the title is not set and party stays the empty Party.
                    @Override
                    public void b(Throwable throwable) {

                    }
                });
        // Attach the Toolbar ImageButton item with clicking listener to return to the parent Fragment
        AppCompatActivity appCompatActivity = (AppCompatActivity) Objects.requireNonNull(g());
        Objects.requireNonNull(appCompatActivity.t()).m(true);

        //setAdMobAds (Rewarded video)

        if (MainActivity.prefs.getBoolean("skuPref", true)) {
            //begin showing ads
            FragmentActivity activity = g();
            ue2 adsManager = ue2.a();
            RewardedVideoAd rewardedVideoAd;
            // the rewarded video ad instance is shared and created only once
            synchronized (ue2.d) {
                if (adsManager.a != null) {
                    rewardedVideoAd = adsManager.a;
                } else {
                    q9 adapterCreator = new q9();
                    cc2 clientApi = mc2.j.b_4;
                    nf adClient = (nf) new lc2(clientApi, activity, adapterCreator).b(activity, false);
                    rewardedVideoAd = adsManager.a = new xf(activity, adClient);
                }
            }
            // rewardedAd is set only on this branch. I, N, O, P and loadRewardedVideo cast it to
            // xf only under the same skuPref check.
            rewardedAd = rewardedVideoAd;
            // setting this fragment as the rewarded video listener
            xf ad = (xf) rewardedVideoAd;
            synchronized (ad.c) {
                // The registration and every later call on ad.a hold ad.c, the same lock used in
                // I, N, O, P and loadRewardedVideo.
                ad.d.b = this;
                if (ad.a != null) {
                    try {
                        ad.a.b0(ad.d);
                    } catch (RemoteException e) {
                        // RemoteException is only logged, and D carries on.
                        t.C3("#007 Could not call remote method.", e);
                    }
                }
            }
            // The first video is requested as soon as the listener is set, so it can be loaded by
            // the time the PDF item is picked.
            loadRewardedVideo();
        }

    }

    @Nullable
    @Override
    public View G(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_party_result, container, false);
        AdView mAdView = view.findViewById(R.id.adView);// ads
        // Because the default is true, ads are shown unless skuPref has been stored as false.
        if (MainActivity.prefs.getBoolean("skuPref", true)) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            mAdView.setVisibility(View.GONE);
        }
        // getting RecyclerView
        RecyclerView rvPartyResult = view.findViewById(R.id.rvPartyResult);
        rvPartyResult.setLayoutManager(new LinearLayoutManager(k()));
        rvPartyResult.setOnCreateContextMenuListener(this);
        adapter = new ResultAdapter();
        // getting party results
        PartyResultDaoImpl dao = (PartyResultDaoImpl) MainActivity.database.partyResultDao();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM partyresult WHERE id_party = ?", 1);
        query.bindLong(1, partyId);
        c.a.i.a(new PartyResultListCall(dao, query))
                .e(Schedulers.io())
                .b(AndroidSchedulers.mainThread())
                .c(new c.a.p.a_2() {
                    @Override
                    public void a(Object o_2) {
                        List<PartyResult> results = (List<PartyResult>) o_2 ;
                        ArrayList<ResultGroup> groups = new ArrayList<>();// updating
                        // Numbers come back in the order they first appear. For example, rows
                        // numbered [2, 2, 1, 3] give [2, 1, 3] and three groups in that order. An
                        // empty result list gives no groups, and the adapter gets an empty list.
                        ArrayList<Integer> uniqueNumbers = getUniqueNumbers(results);
                        for (int i = 0; i < uniqueNumbers.size(); i++) {
                            ArrayList<PartyResult> group = new ArrayList<>();
                            // Rows keep their query order inside a group, and every result lands
                            // in exactly one group.
                            for (PartyResult res : results) if (uniqueNumbers.get(i) == res.number) group.add(res);
                            // Every number in uniqueNumbers came from at least one result, so each
                            // group is non-empty and get(0) and get(size - 1) cannot fail. Residue
                            // used for cutting comes from the first row of the group and residue
                            // sent to the warehouse from the last row. party holds whatever the
                            // party query in D has set by now; until that query emits, it is the
                            // new Party() created there, and that query then sets the option.
                            groups.add(new ResultGroup(
                                    group, party.useResidue, party.createResidue, group.get(0).cutFromResidue,
                                    group.get(0).idResidue,
                                    group.get(group.size() - 1).residueToWarehouse,
                                    group.get(group.size() - 1).idResidueToWarehouse));// add to list
                        }
                        // The whole list is replaced and redrawn on each emission.
                        adapter.groups = groups;
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void b(Throwable throwable) {

                    }
                });

        // The adapter is attached before the query emits, and rows appear when the callback
        // replaces groups.
        rvPartyResult.setAdapter(adapter);
        rvPartyResult.addItemDecoration(new DividerItemDecoration(Objects.requireNonNull(k()), RecyclerView.VERTICAL));
        return view;
    }

    @Override
    public void I() {
        super.I();
        // A party still being read no longer sets the title.
        partyObserver.dispose();
        if (MainActivity.prefs.getBoolean("skuPref", true)) {
            Context context = k();
            xf ad = (xf) rewardedAd;
            // detaching the rewarded video listener
            synchronized (ad.c) {
                // Clears the listener set in D, so ad callbacks no longer reach this fragment.
                ad.d.b = null;
                if (ad.a != null) {
                    try {
                        ad.a.c6(new ObjectWrapper<>(context));
                    } catch (RemoteException e) {
                        t.C3("#007 Could not call remote method.", e);
                    }
                }
            }
        }
        // returning components
        MainActivity.fab.setVisibility(View.VISIBLE);
        MainActivity.tabLayout.setVisibility(View.VISIBLE);
        // setting Toolbar title
        MainActivity.toolbar.setTitle(p().getString(R.string.app_name));
        // Attach the Toolbar ImageButton item with clicking listener to return to the parent Fragment
        AppCompatActivity appCompatActivity = (AppCompatActivity) Objects.requireNonNull(g());
        Objects.requireNonNull(appCompatActivity.t()).m(false);
    }

    @Override
    public void E(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.party_result_menu, menu);
    }

    @Override
    public boolean N(@NonNull MenuItem item) {
        switch(item.getItemId()) {
            // Without WRITE_EXTERNAL_STORAGE this branch only requests it, with request code 1,
            // and exports nothing, so the item has to be picked again after granting.
            case R.id.action_get_pdf:
                // access storage permission
                if (ContextCompat.checkSelfPermission(Objects.requireNonNull(k()), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // permission is not granted
                    ActivityCompat.requestPermissions((Activity) k(), new String[] {
                            Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
                } else {
                    MainActivity.logSelectContent("action_get_pdf");
                    if (MainActivity.prefs.getBoolean("skuPref", true)) {
                        // ads are showing
                        boolean isLoaded = false;
                        // isLoaded stays false when ad.a is null or the remote call throws, and
                        // then the export below runs without a video.
                        xf ad = (xf) rewardedAd;
                        synchronized (ad.c) {
                            if (ad.a != null) {
                                try {
                                    isLoaded = ad.a.W();
                                } catch (RemoteException e) {
                                    t.C3("#007 Could not call remote method.", e);
                                }
                            }
                        }
                        if (isLoaded) {
                            // showing the rewarded video, the pdf is exported on reward
                            xf adToShow = (xf) rewardedAd;
                            synchronized (adToShow.c) {
                                if (adToShow.a != null) {
                                    try {
                                        adToShow.a.Z();
                                    } catch (RemoteException e) {
                                        t.C3("#007 Could not call remote method.", e);
                                    }
                                }
                            }
                            // Returning here skips the direct export below. The PDF is written
                            // only from onRewarded when the reward arrives, so closing the video
                            // before the reward gives no PDF.
                            return true;
                        }
                        // The export runs on its own thread. k() is read when that thread runs,
                        // not when the item is picked.
                        new Thread(() -> new PdfExporter(k(), partyId).exportPdf()).start();
                    } else {
                        new Thread(() -> new PdfExporter(k(), partyId).exportPdf()).start();
                    }
                }
                break;
            default:
                // Returning false leaves other items to other handlers.
                return false;
        }
        return true;
    }

    @Override
    public void O() {
        if (MainActivity.prefs.getBoolean("skuPref", true)) {
            Context context = k();
            xf ad = (xf) rewardedAd;
            // passing the context to the rewarded video ad
            synchronized (ad.c) {
                if (ad.a != null) {
                    try {
                        // Runs before super.O() and only when ad.a exists.
                        ad.a.w3(new ObjectWrapper<>(context));
                    } catch (RemoteException e) {
                        t.C3("#007 Could not call remote method.", e);
                    }
                }
            }
        }
        super.O();
    }

    @Override
    public void P() {
        if (MainActivity.prefs.getBoolean("skuPref", true)) {
            Context context = k();
            xf ad = (xf) rewardedAd;
            // passing the context to the rewarded video ad
            synchronized (ad.c) {
                if (ad.a != null) {
                    try {
                        // Runs before super.P() and only when ad.a exists.
                        ad.a.V1(new ObjectWrapper<>(context));
                    } catch (RemoteException e) {
                        t.C3("#007 Could not call remote method.", e);
                    }
                }
            }
        }
        super.P();
    }

    /**
     * Method return unique elements at the ArrayList
     *
     * @param list ArrayList with non-unique element
     *             <p>
     *             example: [1, 1, 2, 2, 3, 3, 4, 4, 5, 5]
     * @return ArrayList with unique element
     * <p>
     * example: [1, 2, 3, 4, 5]
     */
    private ArrayList<Integer> getUniqueNumbers(@NonNull List<PartyResult> list) {
        ArrayList<Integer> nonuniqueList = new ArrayList<>();
        for (PartyResult element : list) nonuniqueList.add(element.number);
        // LinkedHashSet drops duplicates but keeps first-seen order, and that order decides the
        // order of the groups on screen.
        LinkedHashSet<Integer> lhSet = new LinkedHashSet<>(nonuniqueList);
        return new ArrayList<>(lhSet);
    }

    /**
     * Requests a rewarded video for the ad unit id in R.string.get_pdf. Nothing happens if ad.a is
     * null.
     */
    public final void loadRewardedVideo() {
        String adUnitId = s(R.string.get_pdf);
        AdRequest adRequest = new AdRequest.Builder().build();
        xf ad = (xf) rewardedAd;
        re2 requestData = adRequest.a;
        // loading the rewarded video
        synchronized (ad.c) {
            if (ad.a != null) {
                try {
                    nf adClient = ad.a;
                    rb2 request = sb2.a(ad.b, requestData);
                    adClient.r4(new vf(request, adUnitId));
                } catch (RemoteException e) {
                    t.C3("#007 Could not call remote method.", e);
                }
            }
        }
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        Log.d("myLOG","onRewardedVideoAdLoaded");
    }

    @Override
    public void onRewardedVideoAdOpened() {
        Log.d("myLOG","onRewardedVideoAdOpened");
    }

    @Override
    public void onRewardedVideoStarted() {
        Log.d("myLOG","onRewardedVideoStarted");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        Log.d("myLOG","onRewardedVideoAdClosed");
        // A new video is requested after each close, so the next export can show one.
        loadRewardedVideo();
    }

    @Override
    public void onRewarded(RewardItem reward) {
        new Thread(() -> new PdfExporter(k(), partyId).exportPdf()).start();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        Log.d("myLOG","onRewardedVideoAdLeftApplication");
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        // The failure is only logged. With no loaded video, the next PDF request exports directly.
        Log.d("myLOG","onRewardedVideoAdFailedToLoad");
    }

    @Override
    public void onRewardedVideoCompleted() {
        Log.d("myLOG","onRewardedVideoCompleted");
    }
}
