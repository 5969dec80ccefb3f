/*
 * Shows the materials list and handles its edit and delete context menu. onCreateView subscribes
 * an RxRoom Flowable over the material table, ordered by numberChoice. Each emitted list goes on
 * the main thread to showEmptyState, which swaps it into both the fragment and the adapter. Edit
 * opens a MaterialDialog for the material at selectedPosition; delete first queries for one party
 * using that material and deletes only when that query ends in an error. onDestroyView disposes
 * the material subscription and the adapter's residue subscriptions.
 */
package app.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;

import app.adapter.MaterialListAdapter;
import app.cutting.dao.Material;
import app.cutting.dao.MaterialDao;
import app.cutting.dao.MaterialDaoImpl;
import app.cutting.dao.MaterialListCallable;
import app.cutting.dao.PartyDao_Impl;
import app.cutting.dao.PartyRequiredCopyQuery;
import app.dialog.MaterialDialog;

import c.a.p.a_2;

import com.gmail.fomichov.m.linearcutting.MainActivity;
import com.gmail.fomichov.m.linearcutting.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MaterialsFragment extends Fragment
		implements MaterialListAdapter.ClickListener, MaterialListAdapter.LongClickListener {

	public MaterialListAdapter materialAdapter;
	/**
	 * Index into materials that C() reads for both edit and delete; it must lie within the current
	 * list.
	 */
	public int selectedPosition;
	
	public List<Material> materials;
	public Disposable materialsSubscription;

	@Override
	public void D(Bundle savedInstanceState) {
		super.D(savedInstanceState);
	}

	@SuppressLint("CheckResult")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_materials, container, false);

		materialAdapter = new MaterialListAdapter();
		// Until the first emission arrives this list is empty, and any selectedPosition is out of
		// range.
		materials = new ArrayList<>();
		
		TextView tvStartMaterial = view.findViewById(R.id.tvStartMaterial);
		RecyclerView materialsRecyclerView = view.findViewById(R.id.rvMaterials);
		materialsRecyclerView.setLayoutManager(new LinearLayoutManager(k()));
		materialsRecyclerView.setOnCreateContextMenuListener(this);

		MaterialDaoImpl dao = (MaterialDaoImpl) MainActivity.database.materialDao();
		// No placeholders, so zero argument slots are reserved.
		RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM material ORDER BY numberChoice ASC", 0);
		// Each emission replaces the displayed list through showEmptyState, until the view goes.
		materialsSubscription = RxRoom.createFlowable(dao.database, new String[]{"material"}, new MaterialListCallable(dao, query))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(materials -> showEmptyState(tvStartMaterial, materials));

		materialAdapter.clickListener = this;
		materialAdapter.longClickListener = this;
		materialsRecyclerView.setAdapter(materialAdapter);
		materialsRecyclerView.addItemDecoration(
				new DividerItemDecoration(Objects.requireNonNull(k()), LinearLayout.VERTICAL) );

		materialsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// && binds tighter than ||: scrolling down always calls fab.i(), scrolling up only
				// while the button is shown.
				if (dy > 0 || dy < 0 && MainActivity.fab.isShown())
					MainActivity.fab.i();
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					MainActivity.fab.p();
				}
			}
		});

		return view;
	}

	@Override
	public void onDestroyView() {
		// Disposing stops further emissions from reaching showEmptyState after the view is gone.
		materialsSubscription.dispose();
		materialAdapter.residueSubscriptions.dispose();
	}

	public void showEmptyState(TextView tv, List<Material> materials) {
		// The hint text shows only for an empty list, e.g. 0 materials show it and 3 hide it.
		tv.setVisibility(materials.isEmpty() ? View.VISIBLE : View.GONE);
		this.materials = materials;
		// Fragment and adapter now hold the same list instance, so positions used in C() match the
		// rows shown.
		materialAdapter.items = materials;
		// notify the adapter's observers that the data changed
		materialAdapter.b_4.b();
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		
		// Routes every item of the menu through C(); returning true marks the click as consumed.
		MenuItem.OnMenuItemClickListener listener = item -> {
			C(item);
			return true;
		};
		
		for(int i = 0, n = menu.size(); i < n; i++)
			menu.getItem(i).setOnMenuItemClickListener(listener);
	}

	@Override
	public boolean C(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.edit_context_menu:
				MaterialDialog materialDialog = new MaterialDialog();
				Bundle b = new Bundle();
				// The dialog receives the material id and an edit flag in its arguments bundle.
				b.putLong("idMaterial", materials.get(selectedPosition).id);
				b.putBoolean("editMaterial", true);
				materialDialog.b0(b);
				materialDialog.o0(i(), "materialDialogEdit");
				break;

			case R.id.delete_context_menu:
				long materialId = materials.get(selectedPosition).id;
				PartyDao_Impl partyDaoImpl = (PartyDao_Impl) MainActivity.database.partyDao();
				// LIMIT 1 suffices: one matching party is enough to refuse the delete.
				RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM party WHERE idMaterial = ? LIMIT 1", 1);
				query.bindLong(1, materialId);
				c.a.i.a(new PartyRequiredCopyQuery(partyDaoImpl, query))
						.e(Schedulers.io())
						.b(AndroidSchedulers.mainThread())
						.c(new a_2() {
							@Override
							public void a(Object o1) {
								// A result from the party query means a party still uses this
								// material, so only this toast is shown and nothing is deleted.
								Toast.makeText(MaterialsFragment.this.k(),
										MaterialsFragment.this.p().getString(R.string.toast_material_no_delete),
										Toast.LENGTH_SHORT).show();
							}

							@Override
							public void b(Throwable e) {
								// no party uses this material, so it can be deleted
								new Thread(() -> {
									// This delete runs on a plain background thread, and
									// selectedPosition is read when that thread runs, not when the
									// menu item was clicked.
									MaterialDao materialDao = MainActivity.database.materialDao();
									Material material = materials.get(selectedPosition);
									materialDao.delete(material);
								}).start();
							}
						});
					break;
			default:
				// Unhandled item ids return false so other handlers may take them.
				return false;
		}

		return true;
	}
}
