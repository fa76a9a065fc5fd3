/*
 * RecyclerView adapter base over BaseRecyclerAdapter that shows a list of T. It can add an
 * optional header view and footer view around the data rows, and it leaves room for the library's
 * refresh and load-more rows. getItemViewType and getRealPosition map adapter positions to row
 * kinds and data indexes, based on which of these views are present. onCreateViewHolder builds
 * holders by reflection from the subclass's VH type argument, and onBindViewHolder hands only data
 * rows to the subclass's onBind. The lazily created data list is shared by all counts and lookups,
 * and subclasses supply onLayout and onBind.
 */
package max.main.android.opt;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import max.main.ActivityContext;
import max.main.View2;

public abstract class BaseAdapter<VH extends BaseAdapter.BaseViewHolder, T> extends BaseRecyclerAdapter<VH> {
	
	/**
	 * The header and footer types belong to this adapter; the refresh and load-more values are
	 * matched against what BaseRecyclerAdapter.getItemViewType returns.
	 */
	public static final int TYPE_FOOTER = -100;

	public static final int TYPE_FOOTER_LOADMORE = -1;

	public static final int TYPE_HEADER = -200;
	
	public static final int TYPE_HEADER_REFRESH = -3;
	
	public static final int TYPE_NORMAL = -4;
	
	/**
	 * Created on first use by getDataSource, or replaced as-is by setDataSource, so a list passed
	 * in by a caller is used by reference.
	 */
	List<T> dataSource;
	
	private View mFooterView;
	
	private View mHeaderView;
	
	private OnItemClickListener<T> mListener;

	public ActivityContext activityContext;
	/** The same context as activityContext, under the names subclasses use. */
	public ActivityContext context;
	public ActivityContext max;
	public BaseAdapter(ActivityContext activityContext){
		this.activityContext = activityContext;
		this.context = activityContext;
		this.max = activityContext;
	}
	
	/**
	 * 添加列表数据
	 */
	public void addDatas(List<T> dataSource){
		// Appends to the list and redraws all rows; addAll throws NullPointerException on a null
		// argument.
		getDataSource().addAll(dataSource);
		notifyDataSetChanged();
	}
	
	public int getAdapterItemCount() {
		// Counts one extra row for each header or footer view that is present, e.g. 5 items with
		// only a header give 6. Refresh and load-more rows are not counted here.
		if (mHeaderView != null && mFooterView != null) {
			return getDataSize() + 2;
		}else if (mHeaderView == null && mFooterView == null) {
			return getDataSize();
		}else {
			return getDataSize() + 1;
		}
	}
	
	/**
	 * 获取一项数据
	 */
	public T getData(int position){
		// Position here is a data index, not an adapter position; an index outside the list makes
		// List.get throw IndexOutOfBoundsException.
		return getDataSource() == null ? null : getDataSource().get(position);
	}
	
	/**
	 * 列表数据数量
	 */
	public int getDataSize() {
		// Going through getDataSource creates the list if it is missing, so later code can read
		// dataSource directly.
		return getDataSource() == null ? 0 : getDataSource().size();
	}
	
	/**
	 * 获得数据列表
	 */
	public List<T> getDataSource(){
		if(this.dataSource == null)
			this.dataSource = new ArrayList<>();
		return this.dataSource;
	}

	public View2 getFooterElement() {
		return activityContext.element(mFooterView);
	}
	
	public View getFooterView() {
		return mFooterView;
	}

	public View2 getHeaderElement() {
		return activityContext.element(mHeaderView);
	}
	
	public View getHeaderView() {
		return mHeaderView;
	}
	
	@Override
	public int getItemViewType(int position) {
		int i = super.getItemViewType(position);
		// Refresh and load-more rows keep the type the base class chose, before any header or
		// footer check.
		if (i == TYPE_HEADER_REFRESH || i == TYPE_FOOTER_LOADMORE) {
			return i;
		}
		// The header sits at position 0, or at 1 behind a refresh row. The footer follows the
		// data: with a header and a footer, no refresh row and 5 items, it is at 6, and a refresh
		// row moves it to 7. Whether a load-more view is present does not change the footer
		// position.
		if (mHeaderView != null || mFooterView != null) {
			if (mHeaderView != null && getRefreshHeaderView() == null && position == 0) {
				return TYPE_HEADER; // HEAD
			}
			if (mHeaderView != null && getRefreshHeaderView() != null && position == 1) {
				return TYPE_HEADER; // HEAD
			}
			if (mHeaderView != null && mFooterView != null && getLoadMoreView() == null && getRefreshHeaderView() == null && position == getDataSize() + 1) {
				return TYPE_FOOTER; // FOOTER
			}
			if (mHeaderView != null && mFooterView != null && getLoadMoreView() != null && getRefreshHeaderView() == null && position == getDataSize() + 1) {
				return TYPE_FOOTER; // FOOTER
			}
			if (mHeaderView != null && mFooterView != null && getLoadMoreView() != null && getRefreshHeaderView() != null && position == getDataSize() + 2) {
				return TYPE_FOOTER; // FOOTER
			}
			if (mHeaderView != null && mFooterView != null && getLoadMoreView() == null && getRefreshHeaderView() != null && position == getDataSize() + 2) {
				return TYPE_FOOTER; // FOOTER
			}
			if (mHeaderView == null && mFooterView != null && getLoadMoreView() == null && getRefreshHeaderView() == null && position == getDataSize()) {
				return TYPE_FOOTER; // FOOTER
			}
			if (mHeaderView == null && mFooterView != null && getLoadMoreView() != null && getRefreshHeaderView() == null && position == getDataSize()) {
				return TYPE_FOOTER; // FOOTER
			}
			if (mHeaderView == null && mFooterView != null && getLoadMoreView() != null && getRefreshHeaderView() != null && position == getDataSize() + 1) {
				return TYPE_FOOTER; // FOOTER
			}
			if (mHeaderView == null && mFooterView != null && getLoadMoreView() == null && getRefreshHeaderView() != null && position == getDataSize() + 1) {
				return TYPE_FOOTER; // FOOTER
			}
			// Any other position is a data row.
			return TYPE_NORMAL; // 正常视图
		} else {
			return TYPE_NORMAL; // 正常视图
		}
	}

	public int getRealPosition(RecyclerView.ViewHolder holder) {
		// Subtracts the rows in front of the data: 2 with a header and a refresh row, 0 with
		// neither, 1 otherwise. For example, adapter position 3 with both gives data index 1.
		int position = holder.getAdapterPosition();
		if (mHeaderView != null && getRefreshHeaderView() != null) {
			return position - 2;
		}
		if (mHeaderView == null && getRefreshHeaderView() == null) {
			return position;
		}
		return position - 1;
	}

	@Override
	public VH getViewHolder(View view) {
		// Reads VH from the subclass's generic superclass. A subclass must therefore extend
		// BaseAdapter directly with a concrete VH that has a public constructor taking View2;
		// constructor lookup or creation failures become IllegalStateException.
		Class<?> entityClass = (Class<?>)((ParameterizedType)getClass().getGenericSuperclass()).getActualTypeArguments()[0];
		BaseViewHolder holder = null;
		try {
			holder = (BaseViewHolder) entityClass.getConstructor(View2.class).newInstance(activityContext.element(view));
			// Holders made here are flagged as refresh items only after construction.
			holder.setRefreshItem(true);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return (VH) holder;
	}
	
	public abstract void onBind(VH holder, int position, T entity);
	
	@Override
	public void onBindViewHolder(VH holder, int position, boolean isItem) {
		// Header, footer, load-more and refresh rows have nothing to bind, so they return after
		// logging.
		if (getItemViewType(position) == TYPE_HEADER) {
			activityContext.util().getLogHelper().e(BaseAdapter.class, "onBindViewHolder TYPE_HEADER");
			return;
		}
		if (getItemViewType(position) == TYPE_FOOTER) {
			activityContext.util().getLogHelper().e(BaseAdapter.class, "onBindViewHolder TYPE_FOOTER");
			return;
		}
		if (getItemViewType(position) == TYPE_FOOTER_LOADMORE) {
			activityContext.util().getLogHelper().e(BaseAdapter.class, "onBindViewHolder VIEW_TYPES.FOOTER");
			return;
		}
		if (getItemViewType(position) == TYPE_HEADER_REFRESH) {
			activityContext.util().getLogHelper().e(BaseAdapter.class, "onBindViewHolder VIEW_TYPES.HEADER");
			return;
		}
		if(holder.isHeader()){
			return;
		}
		final int realPosition = getRealPosition(holder);
		// Skips any row whose real index falls past the data, e.g. an index equal to the data
		// size.
		if (realPosition >= getDataSize()) {
			return;
		}
		// dataSource is non-null here because getDataSize above created it if it was missing.
		final T entity = dataSource.get(realPosition);
		onBind(holder, realPosition, entity);
		if (mListener != null) {
			// The click handler captures this bind's index and item. It is attached only if a
			// listener was set before binding.
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.onItemClick(realPosition, entity);
				}
			});
		}
	}
	
	@Override
	public VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
		// Same reflective VH lookup as getViewHolder. Header and footer holders wrap the stored
		// views, and all others inflate onLayout() into parent without attaching it.
		Class<?> entityClass = (Class<?>)((ParameterizedType)getClass().getGenericSuperclass()).getActualTypeArguments()[0];
		BaseViewHolder holder = null;
		try{
			if (mHeaderView != null && viewType == TYPE_HEADER) {
				holder =  ((BaseViewHolder) entityClass.getConstructor(View2.class).newInstance(activityContext.element(mHeaderView)));	
				holder.setIsHeader(true);
			} else if (mFooterView != null && viewType == TYPE_FOOTER) {
				holder = ((BaseViewHolder) entityClass.getConstructor(View2.class).newInstance(activityContext.element(mFooterView)));
				holder.setIsFooter(true);
			} else {
				View2 view = activityContext.layoutInflateResId(
						onLayout(), parent, false);
				holder = ((BaseViewHolder) entityClass.getConstructor(View2.class).newInstance(view));
				holder.setIsHeader(false);
			}
		}catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return (VH) holder;
	}
	
	public abstract int onLayout();
	
	@Override
	public void onViewAttachedToWindow(VH holder) {
		super.onViewAttachedToWindow(holder);
		android.view.ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
		// In a staggered grid, every row that is not a data row spans all columns.
		if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams && getItemViewType(holder.getLayoutPosition()) != TYPE_NORMAL) {
			((StaggeredGridLayoutManager.LayoutParams)lp).setFullSpan(true);
		}
	}
	
	/**
	 * Replaces the list without any change notification, so the adapter must be refreshed by the
	 * caller.
	 */
	public void setDataSource(List<T> dataSource){
		this.dataSource = dataSource;
	}  	
	
	public void setFooterElement(View2 view) {
		mFooterView = view.toView();
	}

	/**
	 * Only stores the view; unlike setHeaderView, no change notification is sent.
	 */
	public void setFooterView(View view) {
		mFooterView = view;
	}
	
	public void setHeaderElement(View2 view) {
		this.setHeaderView(view.toView());
	}
	
	public void setHeaderView(View view) {
		View oldHeader = mHeaderView;
		mHeaderView = view;
		// The header row sits behind the refresh row when there is one.
		int position = getRefreshHeaderView() == null ? 0 : 1;
		// An insert, remove or change notice is chosen from the old and new header; setting null
		// over null sends nothing.
		if (oldHeader == null && view != null) {
			notifyItemInserted(position);
		} else if (oldHeader != null && view == null) {
			notifyItemRemoved(position);
		} else if (oldHeader != null) {
			notifyItemChanged(position);
		}
	}
	
	public void setOnItemClickListener(OnItemClickListener<T> listener) {
		this.mListener = listener;
	}
	
	public interface OnItemClickListener<T> {
		public void onItemClick(int position, T data);
	}
	/**
	 * Holder used for every row kind. The adapter sets the header, footer and refresh flags after
	 * construction, and onBindViewHolder reads isHeader.
	 */
	public static  class BaseViewHolder extends RecyclerView.ViewHolder {
		
		private boolean isFooter;
		
		private boolean isHeader;
		
		private boolean refreshItem;
		
		public BaseViewHolder(View2 entryView) {
			super(entryView.toView());
			if(isRefreshItem())
				return;
			if(isHeader())
				return;
			if(isFooter)
				return;
			entryView.binder(entryView.toView(), this);
		}

		protected boolean isHeader() {
			return isHeader;
		}

		public boolean isRefreshItem() {
			return refreshItem;
		}

		protected void setIsFooter(boolean isFooter) {
			this.isFooter = isFooter;
		}

		protected void setIsHeader(boolean isHeader) {
			this.isHeader = isHeader;
		}

		public void setRefreshItem(boolean refreshItem) {
			this.refreshItem = refreshItem;
		}
	}
}
