/*
 * Shows the marketing tab as a four-column grid of six fixed entries. initialView computes the
 * item height from the screen width before initView sets the GridLayoutManager. initData then
 * builds the MarkeModel list from string resources and hands it to the inner adapter, which sizes
 * every created row with that height. Each cell is therefore a quarter of the screen width tall,
 * matching a column width when the list spans the screen.
 */
package com.solrara.business.view.home;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrara.business.R;
import com.solrara.business.model.MarkeModel;
import com.solrara.lib.BaseConfig;
import com.solrara.lib.BaseFragment;
import com.solrara.lib.interfaces.InitializaInterface;

import java.util.ArrayList;
import java.util.List;

public class FragmentMarkeing extends BaseFragment implements InitializaInterface {

	private RecyclerView recyclerView;

	/**
	 * Holds the item height in pixels, computed once in initialView; for example, a 1080 px wide
	 * screen gives 270.
	 */
	private int height = 0;
	@Override
	protected int genRootViewResource() {
		return R.layout.home_markeing_layout;
	}

	@Override
	protected void initialView() {
		super.initialView();

		// Must run before initData attaches the adapter, because onCreateViewHolder reads height
		// for each row it creates.
		height = BaseConfig.screenWidth/4;

		initView();
		initData();
	}
	
	@Override
	public void initView() {
		recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
		// With a span count of 4, the six entries fill one full row and two cells of a second row.
		GridLayoutManager mgr = new GridLayoutManager(getActivity(), 4);
		recyclerView.setLayoutManager(mgr);
	}

	@Override
	public void initData() {
		List<MarkeModel> datas = new ArrayList<>();
		MarkeModel markeModel1 = new MarkeModel(getResources().getString(R.string.marke_vouchers), R.mipmap.ic_launcher);
		MarkeModel markeModel2 = new MarkeModel(getResources().getString(R.string.marke_sales), R.mipmap.ic_launcher);
		MarkeModel markeModel3 = new MarkeModel(getResources().getString(R.string.marke_gift_giving), R.mipmap.ic_launcher);
		MarkeModel markeModel4 = new MarkeModel(getResources().getString(R.string.marke_paid), R.mipmap.ic_launcher);
		MarkeModel markeModel5 = new MarkeModel(getResources().getString(R.string.marke_checkstand), R.mipmap.ic_launcher);
		MarkeModel markeModel6 = new MarkeModel(getResources().getString(R.string.marke_more), R.mipmap.ic_launcher);
		datas.add(markeModel1);
		datas.add(markeModel2);
		datas.add(markeModel3);
		datas.add(markeModel4);
		datas.add(markeModel5);
		datas.add(markeModel6);
		MarkeAdapter adapter = new MarkeAdapter(datas);
		
		recyclerView.setAdapter(adapter);
	}


	class MarkeAdapter extends  RecyclerView.Adapter<MarkeAdapter.MyViewHolder> {
		private List<MarkeModel> datas;

		public MarkeAdapter(List<MarkeModel> datas) {
			this.datas = datas;
		}

		@Override
		public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Inflating against the parent with attachToRoot false gives the view layout params
			// from the parent, which the next lines need in order to set the height.
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.markeing_layout_item, parent, false);
			ViewGroup.LayoutParams params = view.getLayoutParams();
			params.height = height;
			MyViewHolder holder = new MyViewHolder(view);
			
			return holder;
		}

		@Override
		public void onBindViewHolder(MyViewHolder holder, int position) {
			// RecyclerView passes a position below getItemCount, so the get stays in range.
			MarkeModel model = datas.get(position);
			holder.imageView.setImageResource(model.resId);
			holder.nameText.setText(model.name);

		}

		@Override
		public int getItemCount() {
			// A null list shows no items instead of failing.
			return datas == null ? 0 : datas.size();
		}
		
		class MyViewHolder extends RecyclerView.ViewHolder {
			ImageView imageView;
			TextView nameText;
			
			public MyViewHolder(View itemView) {
				super(itemView);

				nameText = (TextView) itemView.findViewById(R.id.nameView);
				imageView = (ImageView) itemView.findViewById(R.id.imageView);
			}
		}
	}
}
