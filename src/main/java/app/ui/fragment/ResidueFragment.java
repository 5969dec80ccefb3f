package app.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.sqlite.db.framework.FrameworkSQLiteStatement;

import app.adapter.ResidueAdapter;
import app.cutting.dao.Material;
import app.cutting.dao.Residue;
import app.cutting.dao.ResidueDaoImpl;
import app.dialog.ResidueDialog;

import com.gmail.fomichov.m.linearcutting.MainActivity;
import com.gmail.fomichov.m.linearcutting.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ResidueFragment extends Fragment implements ResidueAdapter.ResidueSelectionListener {
    public ResidueAdapter adapter;
    public List<Residue> residues;
    public long materialId;
    public Material material;
    public int selectedPosition;
    public c.a.p.a_2 materialObserver;
    public Disposable residuesSubscription;

    @Override
    public void D(Bundle savedInstanceState) {
        super.D(savedInstanceState);
        c0(true);
        // hiding components
        MainActivity.tabLayout.setVisibility(View.GONE);
        MainActivity.fab.setVisibility(View.GONE);
        // getting id material
        Bundle bundle = getArguments();
        if (bundle != null) {
            // With no arguments or no idMaterial key, materialId stays 0 and both the material and
            // residue queries run for id 0.
            materialId = bundle.getLong("idMaterial", 0);
        }
        // Placeholder until the material stream emits; onAddResidueClick and C read material.id
        // and material.length from whatever object is here at click time.
        material = new Material();
        // The query runs on the io scheduler and the callback on the main thread because it
        // touches the toolbar; each emission replaces material and retitles the toolbar.
        MainActivity.database.materialDao().observeById(materialId)
                .e(Schedulers.io())
                .b(AndroidSchedulers.mainThread())
                .c(materialObserver = new c.a.p.a_2() {
                    @Override
                    public void a(Object o_2) {
                        Material dbMaterial = (Material) o_2;
                        // setting Toolbar title
                        MainActivity.toolbar.setTitle(p()
                                .getString(R.string.fragment_remains) + ": " + dbMaterial.name);
                        material = dbMaterial;
                    }

                    @Override
                    public void b(Throwable throwable) {

                    }
                });
        // Attach the Toolbar ImageButton item with clicking listener to return to the parent Fragment
        AppCompatActivity appCompatActivity = (AppCompatActivity) Objects.requireNonNull(g());
        Objects.requireNonNull(appCompatActivity.t()).m(true);
    }

    @SuppressLint("CheckResult")
    @Nullable
    @Override
    public View G(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_residue, container, false);
        AdView mAdView = view.findViewById(R.id.adView);// ads
        // skuPref defaults to true, so the banner loads unless the preference is stored as false.
        if (MainActivity.prefs.getBoolean("skuPref", true)) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            mAdView.setVisibility(View.GONE);
        }
        // getting RecyclerView
        RecyclerView rvRemains = view.findViewById(R.id.rvResidue);
        rvRemains.setLayoutManager(new LinearLayoutManager(k()));
        rvRemains.setOnCreateContextMenuListener(this);
        adapter = new ResidueAdapter();
        // setting message to empty RecyclerView
        TextView tvStartResidue = view.findViewById(R.id.tvStartResidue);
        // Starts empty so C never reads a null list before the first emission; a menu action still
        // needs selectedPosition inside the list, because get throws otherwise.
        residues = new ArrayList<>(); // remains of empty RecyclerView
        // setting remains to RecyclerView and showing tvStartResidue if RecyclerView is empty
        residuesSubscription = MainActivity.database.residueDao().getByMaterialId(materialId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(residueList -> updateResidues(tvStartResidue, residueList));
        adapter.selectionListener = this;
        rvRemains.setAdapter(adapter);
        rvRemains.addItemDecoration(new DividerItemDecoration(Objects.requireNonNull(k()), RecyclerView.VERTICAL));
        // floating action button
        FloatingActionButton fab = view.findViewById(R.id.fabResidue);
        fab.setOnClickListener(this::onAddResidueClick);
        // hiding the floating button while scrolling and showing it when scrolling stops
        rvRemains.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // && binds before ||, so any positive dy calls fab.i() whether or not the button
                // is shown, a negative dy calls it only while fab.isShown() is true, and a dy of 0
                // calls nothing.
                if (dy > 0 || dy < 0 && fab.isShown()) fab.i();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // fab.p() runs each time scrolling returns to the idle state, whether or not
                    // fab.i() ran during that scroll.
                    fab.p();
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        // Ends the residue stream so updateResidues no longer runs against the tvStartResidue
        // captured from the view being destroyed.
        residuesSubscription.dispose();
    }

    @Override
    public void I() {
        super.I();
        // A material still being read no longer sets the title.
        materialObserver.dispose();
        // returning components
        MainActivity.fab.setVisibility(View.VISIBLE);
        MainActivity.tabLayout.setVisibility(View.VISIBLE);
        // setting Toolbar title
        MainActivity.toolbar.setTitle(p().getString(R.string.app_name));
        // Attach the Toolbar ImageButton item with clicking listener to return to the parent Fragment
        AppCompatActivity appCompatActivity = (AppCompatActivity) Objects.requireNonNull(g());
        Objects.requireNonNull(appCompatActivity.t()).m(false);
    }

    @SuppressLint({"SetTextI18n", "CheckResult"})
    public void updateResidues(TextView tvStartResidue, List<Residue> newResidues) {
        boolean isEmpty = newResidues.isEmpty();
        // state of message about empty list with remains
        tvStartResidue.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        // residues and adapter.residues point at the same list, so selectedPosition indexes
        // exactly the rows the adapter shows; an empty list only makes tvStartResidue visible.
        residues = newResidues;// updating list with remains
        adapter.residues = residues;// updating list with remains
        adapter.notifyDataSetChanged();
    }

    public void onAddResidueClick(View view) {
        // invoking ResidueDialog
        ResidueDialog addResidueDialog = new ResidueDialog();
        // If the material stream has not emitted yet, the dialog gets the id and length of the
        // placeholder Material made in D.
        Bundle bundle = new Bundle();
        // sending data about a material to the dialog
        bundle.putLong("idMaterial", material.id);
        bundle.putDouble("lengthMaterial", material.length);
        addResidueDialog.b0(bundle);
        // showing dialog
        addResidueDialog.o0(i(), "addEditResidueDialog" + "Create");
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // One listener is shared by every item of the menu; it passes the item to C and reports
        // the click as handled even when C returns false for an unknown id.
        MenuItem.OnMenuItemClickListener onMenuItemClickListener = item -> {
            C(item);
            return true;
        };
        // len is read once before the loop; the loop only sets listeners and does not add or
        // remove items.
        for (int i = 0, len = menu.size(); i < len; i++)
            menu.getItem(i).setOnMenuItemClickListener(onMenuItemClickListener);
    }

    @Override
    public boolean C(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.edit_context_menu:
                ResidueDialog editResidueDialog = new ResidueDialog();
                // sending data about a material, remains and key to ResidueDialog
                Bundle bundle = new Bundle();
                bundle.putLong("idMaterial", material.id);
                bundle.putDouble("lengthMaterial", material.length);
                // selectedPosition must be a valid index into residues at this moment; for
                // example, with two residues it must be 0 or 1.
                bundle.putLong("idResidue", residues.get(selectedPosition).id);
                bundle.putBoolean("editResidue", true);
                editResidueDialog.b0(bundle);
                editResidueDialog.o0(i(), "addEditResidueDialog" + "Edit");
                break;
            case R.id.delete_context_menu:
                    // residues.get(selectedPosition) is evaluated when the thread runs, not at the
                    // click, so a new list or selection arriving in between changes which residue
                    // is deleted.
                    new Thread(() ->
                            MainActivity.database.residueDao().delete(residues.get(selectedPosition))).start();
                break;
            case R.id.delete_all_context_menu:
                // deleteAllResidues runs on its own thread and deletes by materialId, so it does
                // not depend on residues or selectedPosition.
                new Thread(this::deleteAllResidues).start();
                break;
            default:
                return false;
        }
        return true;
    }

    public void deleteAllResidues() {
        ResidueDaoImpl residueDao = (ResidueDaoImpl) MainActivity.database.residueDao();
        // deleting all residues of the material in one transaction
        FrameworkSQLiteStatement statement = residueDao.deleteByMaterialStatement.a();
        residueDao.database.b();
        // finally makes the last two calls run whether binding, executing or the call after
        // execution throws; if execution throws, database.h() is skipped.
        try {
            // materialId fills the statement's first placeholder, which SQLite numbers from 1.
            statement.b.bindLong(1, materialId);
            statement.b();
            residueDao.database.h();
        } finally {
            residueDao.database.d();
            residueDao.deleteByMaterialStatement.c(statement);
        }
    }

}
