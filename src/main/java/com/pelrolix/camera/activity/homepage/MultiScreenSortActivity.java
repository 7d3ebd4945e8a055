/*
 * Lets the user reorder the devices shown in a two-column multi-screen grid and saves that order
 * when the screen pauses. onCreate runs initData, initView and initLinstener in that order.
 * initData flattens the held device list into cloudDevList and picks up to four grid entries into
 * useCloudDevList. initView sizes the slide-out device panel from cloudDevList's count and binds
 * both lists to adapters, and initLinstener attaches the drag helper. A long press reported by the
 * grid adapter starts a drag, onMove reorders useCloudDevList, and clearView restarts the dragged
 * cell's live view.
 */
package com.pelrolix.camera.activity.homepage;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.library.BaseViewHolder;
import com.pelrolix.camera.BaseApplication;
import com.pelrolix.camera.R;
import com.pelrolix.camera.adapter.CloudDateHolder;
import com.pelrolix.camera.adapter.MultiDevAdapter;
import com.pelrolix.camera.adapter.MultiScreenSortAdapter;
import com.pelrolix.camera.base.DevicesBean;
import com.pelrolix.camera.bean.MultiScreenSortDevBean;
import com.pelrolix.camera.presenter.DevOrderUpdateHelper;
import com.pelrolix.camera.utils.DensityUtil;
import com.pelrolix.camera.utils.LogUtil;
import com.pelrolix.camera.utils.StatusBarUtil;
import com.pelrolix.camera.utils.TranslateUtil;
import com.pelrolix.camera.utils.VibratorUtil;
import com.prilalix.player.PrilaLixPlayControl;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 类描述：多屏列表排序
 */
public class MultiScreenSortActivity extends AppCompatActivity
		implements MultiScreenSortAdapter.NvrScreenControlLinstener, MultiDevAdapter.OnItemClickListener {
	private String TAG = MultiScreenSortActivity.class.getSimpleName();
	@Bind(R.id.iv_back)
	ImageView ivBack;
	@Bind(R.id.iv_expand)
	ImageView ivExpand;
	@Bind(R.id.iv_shrink)
	ImageView ivShrink;
	@Bind(R.id.rl_layout)
	RelativeLayout rlLayout;
	@Bind(R.id.m_recycler)
	RecyclerView mRecycler;
	@Bind(R.id.rl_more_dev_lay)
	RelativeLayout rlMoreDevLay;
	@Bind(R.id.recycler)
	RecyclerView recycler;
	private DevOrderUpdateHelper orderUpdateHelper;

	private MultiScreenSortAdapter mAdapter;
	private MultiDevAdapter devAdapter;

	private ItemTouchHelper itemTouchHelper; //试用于拖拽
	private int mFromPosition, mToPosition;

	private ArrayList<DevicesBean> cloudDevList = new ArrayList<>(); //设备分配到的所有通道

	private ArrayList<DevicesBean> useCloudDevList = new ArrayList<>(); //设备分配到的所有通道,提供给展示的数据
	/**
	 * Saved or freshly chosen grid order, built once in initData. Drags reorder useCloudDevList
	 * and not this list, which is why onPause reads from useCloudDevList.
	 */
	private List<MultiScreenSortDevBean.SortlistBean> sortPlayDevlist = new ArrayList<>();

	private PrilaLixPlayControl mSelectPlayControl;
	private DevicesBean mSelectDev;

	/**
	 * Panel sizes in pixels, set by initView: defWidth is the expanded width, lastWidth the
	 * collapsed width and defHeight the height for both. screenWidth is the longer screen side.
	 */
	private int screenWidth = 0;
	private int defWidth = 0;
	private int lastWidth = 0;
	private int defHeight = 0;

	/**
	 * initData must run before initView, which reads cloudDevList's size and hands both lists to
	 * the adapters. The drag helper is attached last, and onLongClick needs it to be set.
	 */
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_multi_screen_sort);
		ButterKnife.bind(this);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		BaseApplication.getInstance().mCropActivityStack.addActivity(this);

		initData();
		initView();
		initLinstener();
	}


	/**
	 * The helper is kept in a field because onLongClick starts each drag through it.
	 */
	private void initLinstener() {
		itemTouchHelper = new ItemTouchHelper(callback);
		itemTouchHelper.attachToRecyclerView(recycler);
	}

	/**
	 * Builds cloudDevList from the list held under "DevLists", then the grid order, then
	 * useCloudDevList from that order. A null held list leaves cloudDevList empty, and then every
	 * saved entry is removed and the grid starts empty.
	 */
	private void initData() {

		CopyOnWriteArrayList<DevicesBean> devLists = (CopyOnWriteArrayList<DevicesBean>)CloudDateHolder.getInstance().getData("DevLists");
		if (devLists != null) {
			for (DevicesBean tDevicesBean : devLists) {
				List<DevicesBean.ChannelImagesBean> tImagesBeens = tDevicesBean.getChannel_images();
				if (tDevicesBean.getType() == 4) {
					// Type 4 becomes four entries, channels 0 to 3, each named with its number
					// appended, e.g. "Door" gives "Door1" to "Door4", as in the multi-screen.
					for (int i = 0; i < 4; i++) { //是NVR需要拆分
						// The logo is the image_url of the last channel image whose channel_no
						// equals i, or the empty string when none matches.
						DevicesBean itemDev = new DevicesBean();
						itemDev.setType(tDevicesBean.getType());
						itemDev.setDev_name(tDevicesBean.getDev_name() + (i + 1));
						itemDev.setAuthority(tDevicesBean.getAuthority());
						itemDev.setSn(tDevicesBean.getSn());

						itemDev.setChannels(i);
						String logUrl = "";
						for (DevicesBean.ChannelImagesBean tImagesBean : tImagesBeens) {
							if (tImagesBean.getChannel_no() == i) {
								logUrl = tImagesBean.getImage_url();
							}
						}
						itemDev.setLogo(logUrl);

						cloudDevList.add(itemDev);
					}
				} else if (tDevicesBean.getType() == 3 || tDevicesBean.getType() == 11) { //这两类设备不参与多屏
					continue;
				} else {
					// The held bean itself is given channel 0 and added, not a copy, so the held
					// list sees the change too.
					tDevicesBean.setChannels(0);
					cloudDevList.add(tDevicesBean);
				}
			}
		}
		// initLen is min(size, 4): 6 devices give 4 and 2 devices give 2. It only bounds the fresh
		// order built when nothing is saved.
		int initLen = 0;
		if (cloudDevList.size() > 4) {
			initLen = 4;
		} else {
			initLen = cloudDevList.size();
		}

		MultiScreenSortDevBean tSortDevBean = MultiScreenSortDevBean.getSortDevBean();
		// With no saved order, the first initLen entries of cloudDevList become the order.
		if (tSortDevBean == null || tSortDevBean.getSortlist() == null || tSortDevBean.getSortlist().size() == 0) {
			for (int i = 0; i < initLen; i++) {//创建数据
				DevicesBean sortDev = cloudDevList.get(i);
				MultiScreenSortDevBean.SortlistBean itemBean = new MultiScreenSortDevBean.SortlistBean();
				itemBean.setDeviceBean(sortDev);
				sortPlayDevlist.add(itemBean);
			}
		} else {
			sortPlayDevlist.addAll(tSortDevBean.getSortlist());
			// Drops saved entries whose sn is no longer in cloudDevList. After a removal, i steps
			// back so the element that shifted into slot i is checked too.
			for (int i = 0; i < sortPlayDevlist.size(); i++) { //检查以前排序数据的设备是否以前还存在,如果不存在删除,防止出现崩溃
				MultiScreenSortDevBean.SortlistBean sortlistBean = sortPlayDevlist.get(i);
				boolean isHad = isHadDev(sortlistBean);
				if (!isHad) {
					sortPlayDevlist.remove(i);
					i -= 1;
				}
			}

			// Tops up a short saved order only when there are at least four devices. cloudDevList
			// is walked in order, and each entry not already present by both sn and channel is
			// appended. For example, a saved order of two gains the first two unmatched devices.
			if (sortPlayDevlist.size() < 4 && cloudDevList.size() >= 4) { //排序数据不足4屏,设备足够4设备

				loop:
				for (DevicesBean itemDev : cloudDevList) {
					boolean lHadSortDev = false;
					for (MultiScreenSortDevBean.SortlistBean sortlistBean : sortPlayDevlist) {
						DevicesBean lDevicesBean = sortlistBean.getDeviceBean();
						if (itemDev.getSn().equals(lDevicesBean.getSn()) && itemDev.getChannels() == lDevicesBean.getChannels()) {
							lHadSortDev = true;
							break;
						}
					}

					if (!lHadSortDev) {
						MultiScreenSortDevBean.SortlistBean lSortBean = new MultiScreenSortDevBean.SortlistBean();
						lSortBean.setDeviceBean(itemDev);
						sortPlayDevlist.add(lSortBean);
						// The labelled break leaves both loops as soon as four entries exist.
						if (sortPlayDevlist.size() == 4) {
							break loop;
						}
					}
				}

			}
		}

		// useCloudDevList holds the same DevicesBean objects as the order entries. It is the list
		// the grid adapter shows and the list onMove reorders.
		for (MultiScreenSortDevBean.SortlistBean sortlistBean : sortPlayDevlist) {
			DevicesBean lDevicesBean = sortlistBean.getDeviceBean();
			useCloudDevList.add(lDevicesBean);
		}
	}


	/**
	 * The shorter screen side becomes screenHeight and the longer side screenWidth, whatever the
	 * orientation. Half of screenHeight is passed to the grid adapter.
	 */
	private void initView() {
		int[] pixels = getScreenSize();
		int screenHeight = 0;
		if (pixels[0] < pixels[1]) {
			screenHeight = pixels[0];
		} else {
			screenHeight = pixels[1];
		}
		screenWidth = pixels[0] < pixels[1] ? pixels[1] : pixels[0];

		// For example, 5 devices give dip2px(50 + 5 × 66) = dip2px(380). If that is not below
		// screenWidth - 300 px, defWidth is capped at screenWidth - 300.
		int devWidth = DensityUtil.dip2px(this, 50 + (cloudDevList.size() * 66));

		if (devWidth < screenWidth - 300) {
			defWidth = devWidth;
		} else
			defWidth = screenWidth - 300;
		defHeight = DensityUtil.dip2px(this, 66);
		lastWidth = DensityUtil.dip2px(this, 30);

		mAdapter = new MultiScreenSortAdapter(this, useCloudDevList, screenHeight / 2);
		mAdapter.setNvrScreenControlLinstener(this);
		mAdapter.openLoadAnimation(false);
		// Two columns lay out the grid's up to four entries as two rows of two. For this layout
		// manager, getMovementFlags allows drags in all four directions.
		recycler.setLayoutManager(new GridLayoutManager(this, 2));
		recycler.setAdapter(mAdapter);
		mAdapter.setSelected(0);

		LinearLayoutManager manager = new LinearLayoutManager(this);
		manager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRecycler.setLayoutManager(manager);
		// The horizontal strip lists every device in cloudDevList, not only the grid entries, and
		// setSelectedDev receives the current order.
		devAdapter = new MultiDevAdapter(this, cloudDevList);
		devAdapter.setOnItemClickListener(this);
		devAdapter.openLoadAnimation(false);
		// 更新选中样式
		devAdapter.setSelectedDev(sortPlayDevlist);
		mRecycler.setAdapter(devAdapter);
	}


	/**
	 * Returns {width, height} in pixels, with the navigation bar height added to the longer side.
	 * For example, 1794 × 1080 with a 126 px bar gives 1920 × 1080. When both sides are equal, the
	 * bar height is added to the height.
	 */
	private int[] getScreenSize() {
		DisplayMetrics dm = new DisplayMetrics();      //创建了一张白纸
		getWindowManager().getDefaultDisplay().getMetrics(dm);   //给白纸设置宽高
		int tNavHeight = StatusBarUtil.getNavigationBarHeight(this);
		int[] pixels = {dm.widthPixels, dm.heightPixels};
		if (pixels[0] > pixels[1]) {
			pixels[0] += tNavHeight;
		} else {
			pixels[1] += tNavHeight;
		}
		return pixels;
	}

	/**
	 * Matches on sn alone against cloudDevList, so an entry survives while any channel of its
	 * device is still listed. An empty cloudDevList makes every entry fail.
	 */
	public boolean isHadDev(MultiScreenSortDevBean.SortlistBean sortlistBean) {
		String sortSn = sortlistBean.getDeviceBean().getSn();
		int sortChannel = sortlistBean.getDeviceBean().getChannels();
		boolean isHad = false;
		for (DevicesBean itemDev : cloudDevList) {
			if (sortSn.equals(itemDev.getSn())) {
				isHad = true;
				break;
			}
		}
		return isHad;
	}

	@Override
	public void onSingleClick(DevicesBean item, int areaId) {

	}

	@Override
	public void onDoubleClick(DevicesBean item, int areaId) {

	}

	/**
	 * Called from the grid adapter's long press. The play control and device are stored so
	 * clearView can restart live view when the drag ends. The file is read with getPerFile before
	 * releaseTask and is then passed to showMultiPerPic with the device.
	 */
	@Override
	public void onLongClick(PrilaLixPlayControl itemPlayControl, BaseViewHolder baseViewHolder, DevicesBean item, int areaId) {
		mFromPosition = baseViewHolder.getAdapterPosition();
		LogUtil.i(TAG, "onMove fromPosition start : " + mFromPosition);
		VibratorUtil.Vibrate(this, 200); //震动200ms

		mSelectPlayControl = itemPlayControl;
		File tFile = itemPlayControl.getPerFile();
		mSelectDev = item;
		itemTouchHelper.startDrag(baseViewHolder);
		itemPlayControl.releaseTask();
		itemPlayControl.showMultiPerPic(item, tFile);
	}

	/**
	 * Expand sets the panel to defWidth × defHeight before its slide starts. Shrink keeps the full
	 * width during its slide, and ShrinkMainLay narrows the panel to lastWidth only at the end.
	 */
	@OnClick({R.id.iv_expand, R.id.iv_shrink, R.id.iv_back})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.iv_expand:
				ivExpand.setVisibility(View.GONE);
				ivShrink.setVisibility(View.VISIBLE);


				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rlMoreDevLay.getLayoutParams();
				layoutParams.width = defWidth;
				layoutParams.height = defHeight;
				rlMoreDevLay.setLayoutParams(layoutParams);

				// Slides in from an offset of defWidth minus lastWidth over 800 ms; expandLay
				// applies the final size.
				TranslateUtil.setTranslateView(rlMoreDevLay, defWidth - lastWidth, 0f, 0f, 0f, 800, true, expandLay);
				break;
			case R.id.iv_shrink:
				ivExpand.setVisibility(View.VISIBLE);
				ivShrink.setVisibility(View.GONE);

				// For example, a defWidth of 600 and a lastWidth of 90 slide the panel 510 px, the
				// reverse of the expand offset.
				TranslateUtil.setTranslateView(rlMoreDevLay, 0f, defWidth - lastWidth, 0f, 0f, 800, true, shrinkLay);
				break;
			case R.id.iv_back:
				finish();
				break;
			default:
				break;
		}
	}


	@Override
	protected void onPause() {
		super.onPause();
		// The windows' order as it stands is the one the multi-screen opens with next time.
		MultiScreenSortDevBean.setSortDevList(window(0), window(1), window(2), window(3));
	}

	/**
	 * Returns null past the end of the list, so with two grid entries, window(2) and window(3)
	 * pass null to setSortDevList.
	 */
	private DevicesBean window(int index) {
		return index < useCloudDevList.size() ? useCloudDevList.get(index) : null;
	}

	/**
	 * A tap in the device strip passes the tapped device to the grid adapter's setSelectDev.
	 */
	@Override
	public void onCickedDevItem(DevicesBean item) {
		mAdapter.setSelectDev(item);
	}

	public class ShrinkMainLay implements Animation.AnimationListener {
		@Override
		public void onAnimationStart(Animation animation) {

		}

		/**
		 * Clears the finished animation before applying the collapsed size of lastWidth ×
		 * defHeight.
		 */
		@Override
		public void onAnimationEnd(Animation animation) {

			LogUtil.i(TAG, "ShrinkMainLay onAnimationEnd | lastWidth: " + lastWidth + " , defWidth : " + defWidth);
			rlMoreDevLay.setAnimation(null);
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rlMoreDevLay.getLayoutParams();
			layoutParams.width = lastWidth;
			layoutParams.height = defHeight;
			rlMoreDevLay.setLayoutParams(layoutParams);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}
	}

	public class ExpandMainLay implements Animation.AnimationListener {
		@Override
		public void onAnimationStart(Animation animation) {

		}

		/**
		 * Clears the finished animation and reapplies defWidth × defHeight, the same size that was
		 * set before the slide began.
		 */
		@Override
		public void onAnimationEnd(Animation animation) {
			LogUtil.i(TAG, "ExpandMainLay onAnimationEnd | lastWidth: " + lastWidth + " , defWidth : " + defWidth);
			rlMoreDevLay.setAnimation(null);
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rlMoreDevLay.getLayoutParams();
			layoutParams.width = defWidth;
			layoutParams.height = defHeight;
			rlMoreDevLay.setLayoutParams(layoutParams);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}
	}

	/**
	 * One listener instance each, passed to TranslateUtil on every expand or shrink. Each reads
	 * the panel sizes from the activity when its animation ends.
	 */
	public ShrinkMainLay shrinkLay = new ShrinkMainLay();
	public ExpandMainLay expandLay = new ExpandMainLay();


	/**
	 * onMove 拖拽到新的item时回调, 拖拽由长按时 startDrag 触发
	 * onSwiped 划出后执行操作   ( 一般删除 )   itemTouchHelper.attachToRecyclerView(recycler)才生效
	 */
	ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
		// Swipe flags are 0, so cells can only be dragged and onSwiped is not reached. The grid
		// allows all four directions, and any other layout manager allows only up and down.
		@Override
		public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
			int dragFlags;
			RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
			if (layoutManager instanceof GridLayoutManager) {
				dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
				//创建需要展示的拖拽样式
				return makeMovementFlags(dragFlags, 0);
			} else {
				dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
				//创建需要展示的拖拽样式
				return makeMovementFlags(dragFlags, 0);
			}

		}

		/**
		 * 拖动到新位置时交换数据
		 */
		@Override
		public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
			// Moves the dragged entry through adjacent swaps so the others shift by one. For
			// example, 0 to 3 swaps (0,1), (1,2) and (2,3), turning [A,B,C,D] into [B,C,D,A].
			// notifyItemMoved keeps the adapter in step, and returning true tells ItemTouchHelper
			// the move was applied.
			int fromPosition = viewHolder.getAdapterPosition();
			int toPosition = target.getAdapterPosition();
			mToPosition = toPosition;
			LogUtil.i(TAG, "onMove fromPosition : " + fromPosition + " | toPosition : " + toPosition);
			if (fromPosition < toPosition) {
				for (int i = fromPosition; i < toPosition; i++) {
					Collections.swap(useCloudDevList, i, i + 1);
				}
			} else {
				for (int i = fromPosition; i > toPosition; i--) {
					Collections.swap(useCloudDevList, i, i - 1);
				}
			}
			mAdapter.notifyItemMoved(fromPosition, toPosition);
			return true;
		}

		@Override
		public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
		}

		// Returns false, so a drag starts only through startDrag in onLongClick.
		@Override
		public boolean isLongPressDragEnabled() {
			return false;
		}

		// When a drag starts, the cell's layout params are set as MarginLayoutParams, wrapped in
		// new ones if needed, before the superclass handles the state change.
		@Override
		public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
			if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
				ViewGroup.LayoutParams lp = viewHolder.itemView.getLayoutParams();
				ViewGroup.MarginLayoutParams mlp;
				if (lp instanceof ViewGroup.MarginLayoutParams) {
					mlp = (ViewGroup.MarginLayoutParams) lp;
				} else {
					mlp = new ViewGroup.MarginLayoutParams(lp);
				}
				viewHolder.itemView.setLayoutParams(mlp);

			}

			super.onSelectedChanged(viewHolder, actionState);
		}

		// Runs when the dragged cell is released. The restart is posted 100 ms later on a Handler
		// for the current thread. It uses the control and device stored by onLongClick, which is
		// the only place a drag can begin.
		@Override
		public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
			super.clearView(recyclerView, viewHolder);
			ViewGroup.LayoutParams lp = viewHolder.itemView.getLayoutParams();
			ViewGroup.MarginLayoutParams mlp;
			if (lp instanceof ViewGroup.MarginLayoutParams) {
				mlp = (ViewGroup.MarginLayoutParams) lp;
			} else {
				mlp = new ViewGroup.MarginLayoutParams(lp);
			}
			viewHolder.itemView.setLayoutParams(lp);
			// 拖拽结束后重新开始播放
			Handler tHandler = new Handler();
			tHandler.postDelayed(() -> {
				mSelectPlayControl.setDeviceInfo(mSelectDev, mSelectDev.getChannels());
				mSelectPlayControl.startLive(mSelectDev.getChannels(), 1);
			}, 100);


		}
	};
}
