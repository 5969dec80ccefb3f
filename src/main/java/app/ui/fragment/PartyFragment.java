/*
 * Shows the stored parties newest first in a list that refreshes itself from the database, and
 * offers edit, delete and optimize actions on the selected party through a context menu. G builds
 * the view and subscribes to the party table. Each emission goes through updateParties to both the
 * fragment's list and the adapter, and onDestroyView ends that subscription. C dispatches the menu
 * actions, and all three read parties.get(selectedPosition). OptimizeTask runs a greedy linear
 * cutting plan in the background: it splits the party's pieces into single pieces, fills stored
 * residues first when allowed and then whole bars, writes one result row per piece, stores usable
 * leftovers, and finally saves totals and a waste percentage on the party.
 */
package app.ui.fragment;

import a.q.k;
import a.s.a.f.e_2;
import a.t.t;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;

import app.adapter.PartyListAdapter;
import app.backup.Comparators;
import app.cutting.dao.Material;
import app.cutting.dao.MaterialDaoImpl;
import app.cutting.dao.Party;
import app.cutting.dao.PartyDao_Impl;
import app.cutting.dao.PartyDataDaoImpl;
import app.cutting.dao.Residue;
import app.cutting.dao.PartyListQuery;
import app.cutting.dao.PartyData;
import app.cutting.dao.PartyResult;
import app.cutting.dao.PartyResultDaoImpl;
import app.cutting.dao.ResidueDaoImpl;
import app.dialog.PartyDialogFragment;

import com.gmail.fomichov.m.linearcutting.MainActivity;
import com.gmail.fomichov.m.linearcutting.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * The fragment is both the click and the long-click listener of the adapter. selectedPosition
 * indexes into parties, and the menu actions and OptimizeTask all read it, so the index must stay
 * valid for the current list.
 */
public class PartyFragment extends Fragment
        implements PartyListAdapter.PartyClickListener, PartyListAdapter.PartyLongClickListener {

    /**
     * Made visible in OptimizeTask.onPreExecute and hidden again in onPostExecute, both of which
     * run on the main thread.
     */
    public ProgressBar progressBar;
    /**
     * Replaced, never modified in place, on each emission of the party table, so it is the same
     * list object the adapter shows.
     */
    public List<Party> parties;
    public PartyListAdapter adapter;
    /**
     * Index into parties of the row the context-menu actions work on; the code in this class only
     * reads it.
     */
    public int selectedPosition;
    /**
     * Kept so the table subscription can be ended when the view is destroyed.
     */
    public Disposable partiesSubscription;


    /**
     * Inflates the layout, wires up the RecyclerView, its adapter, divider and scroll listener,
     * and subscribes to the party table. The subscription is stored so that onDestroyView can
     * dispose of it.
     */
    @SuppressLint("CheckResult")
    @Override
    public View G(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_parties, container, false);
        adapter = new PartyListAdapter();
        // Starts as an empty list so the field is not null before the first emission arrives.
        parties = new ArrayList<>();

        progressBar = rootView.findViewById(R.id.progressBar);
        TextView emptyTv = rootView.findViewById(R.id.tvStartParties);
        RecyclerView recyclerView = rootView.findViewById(R.id.rvParties);
        LinearLayoutManager llm = new LinearLayoutManager(k());
        recyclerView.setLayoutManager(llm);
        // Registering the fragment as the context-menu creator sends long presses on the list to
        // onCreateContextMenu.
        recyclerView.setOnCreateContextMenuListener(this);

        // observe party list changes
        PartyDao_Impl partyDao = (PartyDao_Impl) MainActivity.database.partyDao();
        // Orders by id descending, so the newest party comes first; the query has no bind
        // arguments, hence the count of 0.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM party ORDER BY id DESC", 0);
        // The Flowable runs the query again whenever the party table changes and emits the whole
        // list. observeOn moves delivery to the main thread, because updateParties touches views.
        partiesSubscription = RxRoom.createFlowable(partyDao.__db, new String[]{"party"}, new PartyListQuery(partyDao, query))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(val -> updateParties(emptyTv, val));

        adapter.clickListener = this;
        adapter.longClickListener = this;
        recyclerView.setAdapter(adapter);

        // добавляет разделительную черту между элементами списка
        DividerItemDecoration itemDecoration =
                new DividerItemDecoration(Objects.requireNonNull(k()),
                        DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);

        // FAB появляется только если RecyclerView не скроллится
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // In Java && binds tighter than ||, so this reads dy > 0 || (dy < 0 && the button
                // is shown). Any downward scroll therefore calls fab.i(), while an upward scroll
                // calls it only while the button is shown.
                if (dy > 0 || dy < 0 && MainActivity.fab.isShown()) {
                    MainActivity.fab.i();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Called once scrolling has fully stopped, not on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    MainActivity.fab.p();
                }
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // After dispose no further emissions arrive, so updateParties never runs against a view
        // that is gone.
        partiesSubscription.dispose();
    }

    @Override
    public void D(Bundle savedInstanceState) {
        super.D(savedInstanceState);
    }

    /**
     * Shows the empty-state text only when the list is empty. The adapter gets the same list
     * reference and a full refresh, since no diff is computed.
     */
    public void updateParties(TextView emptyTv, List<Party> val) {
        emptyTv.setVisibility(val.isEmpty() ? View.VISIBLE : View.GONE);
        parties = val;
        adapter.parties = val;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Every item of the menu is routed to C. The listener returns true, which reports the
        // click as handled whatever C itself returns.
        MenuItem.OnMenuItemClickListener listener = item -> {
            C(item);
            return true;
        };

        int size = menu.size();
        for (int i = 0; i < size; i++)
            menu.getItem(i).setOnMenuItemClickListener(listener);
    }

    /**
     * Picks the action by item id. Each handled branch reads the party at selectedPosition, so
     * that index must exist in parties.
     */
    @Override
    public boolean C(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.edit_context_menu: {
                // The dialog learns what to edit from the bundle: the keys idParty and idMaterial,
                // and editParty set to true.
                PartyDialogFragment dialog = new PartyDialogFragment();
                Bundle args = new Bundle();
                args.putLong("idParty", parties.get(selectedPosition).id);
                args.putLong("idMaterial", parties.get(selectedPosition).idMaterial);
                args.putBoolean("editParty", true);
                dialog.b0(args);
                dialog.o0(i(), "partyDialogEdit");
                return true;
            }
            case R.id.delete_context_menu: {
                // The delete runs on a new thread. Nothing is removed from the list here; the
                // party-table Flowable set up in G delivers the shorter list once the row is gone.
                Thread thread = new Thread(() -> {
                    Party party = parties.get(selectedPosition);
                    MainActivity.database.partyDao().delete(party);
                });
                thread.start();               // старт удаления записи
                return true;
            }
            case R.id.optimize_context_menu:
                MainActivity.logSelectContent("optimize_context_menu");
                // The task runs asynchronously, so C returns before the cutting has finished.
                new OptimizeTask().execute();
                return false;
            default:
                return false;
        }
    }

    /**
     * An inner class, so it reads the fragment's parties, selectedPosition and progressBar
     * directly. onPreExecute and onPostExecute run on the main thread, before and after
     * doInBackground.
     */
    @SuppressLint("StaticFieldLeak")
    public class OptimizeTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Returns false only when a piece is longer than the bar. Otherwise it writes the whole
         * plan and returns true.
         */
        @Override
        public Boolean doInBackground(Void... args) {

            // The id comes from the displayed list, and the party is then reloaded by that id, so
            // the flags cutting, useResidue and createResidue come from the stored row.
            long idParty = parties.get(selectedPosition).id;
            ArrayList<PartyData> partyData = new ArrayList<>();

            // найти выбранную заявку
            Party party = MainActivity.database.partyDao().findById(idParty);

            //если этот артикл уже был порезан для данной заявки, удаляем результаты предыдущего кроя
            if (party.cutting) {
                // удалить данные о заготовках для этой партии
                PartyResultDaoImpl partyResultDao = (PartyResultDaoImpl) MainActivity.database.partyResultDao();
                // Deletes the result rows of an earlier run for this party, so the new run starts
                // from an empty result set; idParty is bound to the statement's only parameter. If
                // anything is thrown, the same cleanup calls run and the error is rethrown, so a
                // failure ends the task.
                e_2 statement = partyResultDao.__preparedStmtOfDeleteAllByIdParty.a();
                partyResultDao.__db.b();
                try {
                    statement.b.bindLong(1, idParty);
                    statement.b();
                    partyResultDao.__db.h();
                } catch (Throwable e) {
                    partyResultDao.__db.d();
                    partyResultDao.__preparedStmtOfDeleteAllByIdParty.c(statement);
                    throw e;
                }
                partyResultDao.__db.d();
                // освобождаем выражение удаления
                k deleteStatement = partyResultDao.__preparedStmtOfDeleteAllByIdParty;
                if (statement == deleteStatement.c) {
                    deleteStatement.a.set(false);
                }
            }


            Log.d("myLOG", "--------------- start ------------------------------------");

            // заносим в список заданных размеров partyData размеры для idParty
            PartyDataDaoImpl partyDataDao = (PartyDataDaoImpl) MainActivity.database.partyDataDao();
            // Loads the requested lengths of this party; the single placeholder is bound to
            // idParty.
            RoomSQLiteQuery partyDataQuery = RoomSQLiteQuery.acquire("SELECT * FROM partydata WHERE id_party = ?", 1);
            partyDataQuery.bindLong(1, idParty);
            Cursor cursor = partyDataDao.__db.g(partyDataQuery);
            List<PartyData> listPartyData;
            try {
                // Each column index is looked up once by name. getColumnIndexOrThrow throws if a
                // column is missing, before any row is read.
                int idIndex = cursor.getColumnIndexOrThrow("id");
                int idPartyIndex = cursor.getColumnIndexOrThrow("id_party");
                int idMaterialIndex = cursor.getColumnIndexOrThrow("idMaterial");
                int lengthIndex = cursor.getColumnIndexOrThrow("length");
                int amountIndex = cursor.getColumnIndexOrThrow("amount");
                int descriptionIndex = cursor.getColumnIndexOrThrow("description");
                listPartyData = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    PartyData item = new PartyData();
                    item.id = cursor.getLong(idIndex);
                    item.idParty = cursor.getLong(idPartyIndex);
                    item.idMaterial = cursor.getLong(idMaterialIndex);
                    item.length = cursor.getDouble(lengthIndex);
                    item.amount = cursor.getInt(amountIndex);
                    item.description = cursor.getString(descriptionIndex);
                    listPartyData.add(item);
                }
            } finally {
                // The finally block closes the cursor and releases the query even when reading a
                // row throws.
                cursor.close();
                partyDataQuery.release();
            }

            // если количество пачки больше чем 1 то добавить искуственно еще 1 запись в массив
            for (PartyData pd : listPartyData) {
                // Each requested line becomes amount separate pieces of amount 1. For example, a
                // line of length 1200 with amount 3 yields three entries, and an amount of 0 or
                // less adds none. The list is then sorted with
                // Comparators.comparePartyDataByLength.
                if (pd.amount == 1) {
                    partyData.add(pd);
                } else {
                    for (int j = 0; j < pd.amount; j++) {
                        PartyData pdCopy = new PartyData(pd);
                        pdCopy.amount = 1;
                        partyData.add(pdCopy);
                    }
                }
            }

            // сортируем partyData
            Collections.sort(partyData, Comparators::comparePartyDataByLength);

            // работаем с остатками в плановой заявке
            int amountResidueFrom = 0, amountWorkpiece = 0, number = 0, amountResidueTo = 0, amountCut = 0;
            // number counts every stock piece used, residue or bar, across both phases. amountCut
            // counts cuts that have a kerf. The three lengths add up the residues taken, the
            // leftovers stored and the leftovers discarded.
            double lengthResidueFrom = 0, lengthResidueTo = 0, lengthResidueDelete = 0, tempLength;

            // какие настроечные параметры использованы при раскрое, сохраним их в результатах раскроя
            Material material = MainActivity.database.materialDao().findById(party.idMaterial);
            // lengthWorkpiece is reused below as the remaining length of the stock piece currently
            // being filled.
            double lengthWorkpiece = material.length;
            double lengthUseful = material.lengthResidue;
            // Added to a piece's length for each cut, except where a piece uses up the whole
            // starting length.
            double widthCut = material.widthCut; // ширина реза, затраты между заготовками
            // A piece longer than the bar fits no bar, so the party is not cut (an earlier run's
            // results are gone already).
            if (!partyData.isEmpty() && partyData.get(0).length > material.length) {
                party.cutting = false;
                MainActivity.database.partyDao().update(party);
                // A false result makes onPostExecute show the error toast.
                return false;
            }

            // First phase, run only when the party allows it: the residues of the same material
            // are loaded, split into single pieces, sorted, and filled one after another.
            if (party.useResidue) {
                // отобрать все остатки для выбранного артикла id_material
                ArrayList<Residue> residues = new ArrayList<>();
                ResidueDaoImpl residueDao = (ResidueDaoImpl) MainActivity.database.residueDao();
                RoomSQLiteQuery residueQuery = RoomSQLiteQuery.acquire("SELECT * FROM residue WHERE id_material = ?", 1);
                residueQuery.bindLong(1, material.id);
                // This DAO exposes its database as the field database rather than __db.
                Cursor residueCursor = residueDao.database.g(residueQuery);
                List<Residue> listResidue;
                try {
                    int idIndex = residueCursor.getColumnIndexOrThrow("id");
                    int idMaterialIndex = residueCursor.getColumnIndexOrThrow("id_material");
                    int idPartyIndex = residueCursor.getColumnIndexOrThrow("idParty");
                    int amountIndex = residueCursor.getColumnIndexOrThrow("amount");
                    int lengthIndex = residueCursor.getColumnIndexOrThrow("length");
                    int dateCreateIndex = residueCursor.getColumnIndexOrThrow("dateCreate");
                    int dateEditIndex = residueCursor.getColumnIndexOrThrow("dateEdit");
                    listResidue = new ArrayList<>(residueCursor.getCount());
                    while (residueCursor.moveToNext()) {
                        Residue item = new Residue();
                        item.id = residueCursor.getLong(idIndex);
                        item.idMaterial = residueCursor.getLong(idMaterialIndex);
                        item.idParty = residueCursor.getLong(idPartyIndex);
                        item.amount = residueCursor.getInt(amountIndex);
                        item.length = residueCursor.getDouble(lengthIndex);
                        item.dateCreate = residueCursor.getString(dateCreateIndex);
                        item.dateEdit = residueCursor.getString(dateEditIndex);
                        listResidue.add(item);
                    }
                } finally {
                    residueCursor.close();
                    residueQuery.release();
                }

                // если количество пачки больше чем 1 то добавить искуственно еще 1 запись в массив
                for (Residue r : listResidue) {
                    // Residues are split the same way, so a stored pack of 2 becomes two separate
                    // stock pieces; each piece keeps the count of its pack from itself on, which
                    // is what its row holds once the pieces before it were taken.
                    if (r.amount == 1) residues.add(r);
                    else {
                        for (int j = 0; j < r.amount; j++) {
                            Residue rCopy = new Residue(r);
                            rCopy.amount = r.amount - j;
                            residues.add(rCopy);
                        }
                    }
                }

                // сортируем остатки
                Collections.sort(residues, Comparators::compareResidueByLength);

                // производим распил остатков на остаток
                Log.d("myLOG", "размер массива остатков " + residues.size());

                // Walks the residues in their sorted order. A residue takes part only if at least
                // one still-uncut piece fits it.
                for (Residue r : residues) {
                    List<PartyData> aPartyData = new ArrayList<>();
                    // The remaining length starts at the residue's length and shrinks as pieces
                    // are taken.
                    lengthWorkpiece = r.length;      // здесь длина заготовки это остаток

                    for (PartyData thisPD : partyData) {
                        // Greedy first fit in the sorted order: each piece not yet marked active
                        // that fits the remaining length is taken and marked active, so the bar
                        // phase later skips it.
                        if (!thisPD.active && thisPD.length <= lengthWorkpiece) {
                            thisPD.active = true;
                            aPartyData.add(thisPD);

                            // если длина стартовой заготовки равна длине детали, то вырезание со смещением не происходит
                            tempLength = lengthWorkpiece;

                            // The test compares the piece with the residue's full length, not with
                            // what remains, so only a piece exactly as long as the residue is
                            // taken without kerf. Example: residue 2000, kerf 4, pieces 1200 and
                            // 700. 2000 − 1204 = 796, then 796 − 704 = 92 is left over.
                            if (r.length != thisPD.length) {
                                // а если не равны, то вычитаем и шир.реза
                                tempLength -= (thisPD.length + widthCut);
                                amountCut++;
                            } else {
                                tempLength -= thisPD.length;
                            }
                            lengthWorkpiece = tempLength;
                        }
                    }
                    // If no piece fitted, the residue stays in stock untouched and no number is
                    // used up.
                    if (!aPartyData.isEmpty()) {
                        Log.d("myLOG", "взят остаток " + r.length);
                        amountResidueFrom++;
                        Log.d("myLOG", aPartyData.toString());
                        int numberInside = 1;
                        number++;

                        lengthResidueFrom += r.length;
                        long idPartyResult = 0;
                        // Writes one result row per piece, with numberInside counting 1, 2, …
                        // within this residue. Every row gets the final leftover as tempLength,
                        // and idPartyResult ends up holding the id of the last row.
                        for (PartyData thisPD : aPartyData) {
                            PartyResult partyResult = new PartyResult();
                            partyResult.idParty = idParty;
                            partyResult.idMaterial = material.id;
                            partyResult.length = thisPD.length;
                            partyResult.lengthMaterial = r.length;
                            partyResult.number = number;
                            partyResult.numberInside = numberInside;
                            partyResult.description = thisPD.description;
                            partyResult.tempLength = lengthWorkpiece;
                            partyResult.usefulResidue = lengthUseful;
                            partyResult.cutFromResidue = true;
                            partyResult.idResidue = r.id;

                            idPartyResult = ((PartyResultDaoImpl) MainActivity.database.partyResultDao()).insertPartyResult(partyResult);
                            numberInside++;
                        }

                        // The residue is taken from stock: its row loses this piece. Pieces of a
                        // pack are taken first to last, as no piece fits where an equal one did not.
                        r.amount--;
                        // A residue whose count drops to 0 is deleted; otherwise its lowered count
                        // is saved.
                        if (r.amount == 0) residueDao.delete(r); else residueDao.update(r);

                        // проверить остаток если больше заезжему, то сохранить его.
                        if (party.createResidue) {
                            // сохраняем только изменившийся остаток не короче полезного
                            if (lengthWorkpiece != r.length) {
                                // A leftover of at least lengthUseful is stored as a new one-piece
                                // residue, which the result row records; a shorter leftover is
                                // thrown away.
                                if (lengthWorkpiece >= lengthUseful) {
                                    Residue newResidue = new Residue();
                                    newResidue.idMaterial = party.idMaterial;
                                    newResidue.idParty = idParty;
                                    newResidue.amount = 1; // количество пачки = 1
                                    newResidue.length = lengthWorkpiece;
                                    newResidue.dateCreate = t.M();
                                    long newIdResidue = MainActivity.database.residueDao().insert(newResidue);
                                    Log.d("myLOG", "обновлен остаток " + lengthWorkpiece);
                                    lengthResidueTo += lengthWorkpiece;

                                    // отметить в результирующей таблице, что этот остаток положен на склад
                                    PartyResult partyResult = ((PartyResultDaoImpl) MainActivity.database.partyResultDao()).findById(idPartyResult);
                                    partyResult.residueToWarehouse = true;
                                    amountResidueTo++;
                                    partyResult.idResidueToWarehouse = newIdResidue;

                                    ((PartyResultDaoImpl) MainActivity.database.partyResultDao()).updatePartyResult(partyResult);
                                } else {
                                    Log.d("myLOG", "удален остаток " + lengthWorkpiece);
                                    // A leftover shorter than lengthUseful counts as discarded
                                    // length.
                                    lengthResidueDelete += lengthWorkpiece;
                                }
                            }
                        } else {
                            // не добавлять в остатки, а уничтожить целиком.
                            lengthResidueDelete += lengthWorkpiece;
                        }
                        Log.d("myLOG", "****************************************************************************");
                    }
                }
                Log.d("myLOG", "**************************** закончили с остатками *********************************");
            }

            // то, что не распилили на остатках, пилим из целых палок
            while (true) {
                // проверка, что распилили все
                boolean isCut = false;
                // The second phase ends once every piece is active, and each further pass uses one
                // new whole bar.
                for (PartyData pd : partyData) {
                    if (!pd.active) {
                        isCut = true;
                        break;
                    }
                }
                if (!isCut) {
                    Log.d("myLOG", "*********************** закончили с целыми палками ****************************");
                    break;
                }

                List<PartyData> aPartyData = new ArrayList<>();
                // Each pass starts again from a full bar of material.length.
                lengthWorkpiece = material.length; //заревистрировать длину пачки для распилки

                // отбираем те палки, которые нужно распилить
                for (PartyData thisPD : partyData) {
                    // добавляем элемент для распила, в том числе и элементы меньше длины обрезка
                    if (!thisPD.active && thisPD.length <= lengthWorkpiece) {
                        thisPD.active = true;
                        aPartyData.add(thisPD);

                        // если длина стартовой заготовки равна длине детали, то вырезание со смещением не происходит
                        tempLength = lengthWorkpiece;
                        // As with residues, the kerf is left out only for a piece exactly as long
                        // as the whole bar. Example: bar 6000, kerf 4, pieces 2500, 2500 and 1000.
                        // 6000 − 2504 = 3496, then 3496 − 2504 = 992. The 1000 does not fit and
                        // waits for the next bar, which leaves 6000 − 1004 = 4996.
                        if (material.length != thisPD.length) {
                            // а если не равны, то вычитаем и шир.реза
                            tempLength -= (thisPD.length + widthCut);
                            amountCut++;
                        } else {
                            tempLength -= thisPD.length;
                        }
                        lengthWorkpiece = tempLength;
                    }
                }

                // Both counters rise once per bar, because every pass here uses one bar.
                amountWorkpiece++;  //  число заготовок для текущей заявки
                number++;           // номер текущей заготовки в заявке

                Log.d("myLOG", aPartyData.toString());

                // вносим данные во вспомогательный модуль для хранения результатов резки
                int numberInside = 1;
                long idPartyResult = 0;
                // Result rows for a bar have cutFromResidue set to false, and no residue id is set
                // on them.
                for (PartyData thisPD : aPartyData) {
                    PartyResult partyResult = new PartyResult();
                    partyResult.idParty = idParty; // id текущей заявки, по которой происходит разбиение
                    partyResult.idMaterial = material.id;
                    partyResult.length = thisPD.length;  // длина детали
                    partyResult.lengthMaterial = material.length;
                    partyResult.number = number;// номер текущей заготовки в заявке
                    partyResult.numberInside = numberInside;  // номер детали в заготовке
                    partyResult.description = thisPD.description;
                    partyResult.tempLength = lengthWorkpiece;
                    partyResult.usefulResidue = lengthUseful;
                    partyResult.cutFromResidue = false;

                    idPartyResult = ((PartyResultDaoImpl) MainActivity.database.partyResultDao()).insertPartyResult(partyResult);

                    numberInside++;
                }

                // проверить остаток если больше заезжему, то сохранить его.
                if (party.createResidue) {
                    // сохраняем только остаток не короче полезного
                    if (lengthWorkpiece >= lengthUseful) {
                        // Here any leftover of at least lengthUseful is stored as a one-piece
                        // residue and linked from the bar's last result row; this phase has no
                        // check that the length changed.
                        Residue newResidue = new Residue();
                        newResidue.dateCreate = t.M();
                        newResidue.idParty = idParty;
                        newResidue.idMaterial = material.id;
                        newResidue.length = lengthWorkpiece;
                        newResidue.amount = 1; // количество пачки = 1

                        long newIdResidue = MainActivity.database.residueDao().insert(newResidue);
                        Log.d("myLOG", "добавлен остаток " + lengthWorkpiece);
                        amountResidueTo++;

                        // отметить в результирующей таблице, что этот остаток положен на склад
                        PartyResult partyResult = ((PartyResultDaoImpl) MainActivity.database.partyResultDao()).findById(idPartyResult);
                        partyResult.residueToWarehouse = true;
                        partyResult.idResidueToWarehouse = newIdResidue;

                        ((PartyResultDaoImpl) MainActivity.database.partyResultDao()).updatePartyResult(partyResult);
                        lengthResidueTo += lengthWorkpiece;
                    } else {
                        Log.d("myLOG", "нелеквид остаток " + lengthWorkpiece);
                        lengthResidueDelete += lengthWorkpiece;
                    }
                } else {
                    // Without createResidue, every leftover of a bar counts as discarded.
                    lengthResidueDelete += lengthWorkpiece;
                }

                Log.d("myLOG", "***************************************************************************");

            }
            Log.d("myLOG", "------------------ end -------------------");

            // записываем в параметры заявки
            party.amountResidueFrom = amountResidueFrom;     // количество остатков, взятых со склада
            party.lengthResidueFrom = lengthResidueFrom;     // длина остатков, взятых со склада
            party.amountResidueTo = amountResidueTo;     // количество остатков, убранных на склад
            party.lengthResidueTo = lengthResidueTo;       // длина остатков, убранных на склад
            party.amountWorkpiece = amountWorkpiece;    // количество использованных целых палок
            party.amountCut = amountCut;             // число резов
            party.lengthResidueDelete = lengthResidueDelete; // длина уничтоженных остатков
            // Setting cutting to true makes the next run delete these result rows first.
            party.cutting = true;
            party.dateOptimize = t.M();

            // расчет процентов отходов
            Material resultMaterial = MainActivity.database.materialDao().findById(party.idMaterial);

            if (party.createResidue || party.useResidue) {
                // The material's edit date changes only when the party may have taken or added
                // residue stock.
                resultMaterial.dateEdit = t.M();
                ((MaterialDaoImpl) MainActivity.database.materialDao()).update(resultMaterial);
            }
            // т.к. расчитываются остатки (lengthResidueFrom, lengthResidueTo) то просто отнимаем от использованного материала остатки
            double fullNetProduct = party.lengthResidueFrom + amountWorkpiece * resultMaterial.length; // остатки со склада плюс целые палки
            double fullUnNetProduct = party.allLength + party.lengthResidueTo + amountCut * resultMaterial.widthCut;  // полезная длина плюс остатки на склад плюс ширина резов
            // Example: no residues, 2 bars of 6000, allLength 10000 and 3 cuts of width 4. That
            // gives 12000 used and 10012 accounted for, so the waste is 100 − 83.43 = 16.57
            // percent.
            party.percentWaste = 100.0 - 100 * fullUnNetProduct / fullNetProduct;

            Log.d("myLOG", "+++++++++++++++++++++++++++++++++++++++++++++++++++\n"
                    + "количество остатков взятых с склада " + party.amountResidueFrom
                    + "\nвся длина остатков взятых с склада " + party.lengthResidueFrom
                    + "\nколичество остатков положенных на склад " + party.amountResidueTo
                    + "\nвся длина остатков положенных на склад " + party.lengthResidueTo
                    + "\nколичество используемых целых палок " + party.amountWorkpiece
                    + "\nколичество резов " + party.amountCut
                    + "\nпроцент отхода " + party.percentWaste + "\n");

            // Saving the party changes the party table, so the Flowable in G delivers a fresh list
            // with the new totals.
            MainActivity.database.partyDao().update(party);

            return true;
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Runs on the main thread after doInBackground. It hides the progress bar and picks
            // the success or error toast text from the result.
            progressBar.setVisibility(View.GONE);
            Toast.makeText(k(), p().getString(result ? R.string.toast_optimized_сomplete : R.string.toast_dialog_error_position), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground starts.
            progressBar.setVisibility(View.VISIBLE);
        }
    }


}
