/*
 * RecyclerView adapter for a home screen that shows a mixed list of rows: quick-entry buttons,
 * section titles, single new-widget banners, horizontal rows of popular widgets, widget previews
 * and a show-more entry. The items list holds HomeItem subclasses. getItemViewType maps each
 * subclass to a number from 1 to 6, onCreateViewHolder maps that number to a layout and holder,
 * and onBindViewHolder fills the holder according to its class. Click listeners created during
 * binding receive this adapter, and SpanSpacingDecoration reads the same items list to add side
 * spacing around widget previews in a grid.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.raccoon.dialogwidget.R;
import com.example.raccoon.dialogwidget.app.config.SpanSize;
import com.example.raccoon.dialogwidget.databinding.FragmentMainHomeItemModuleTitleBinding;
import com.example.raccoon.dialogwidget.databinding.FragmentMainHomeItemNewWidgetBinding;
import com.example.raccoon.dialogwidget.databinding.FragmentMainHomeItemPopularWidgetBinding;
import com.example.raccoon.dialogwidget.databinding.FragmentMainHomeItemQuickEntryBinding;
import com.example.raccoon.dialogwidget.databinding.FragmentMainHomeItemShowMoreBinding;
import com.example.raccoon.dialogwidget.databinding.FragmentMainHomeItemWidgetPreivewBinding;
import com.jalnezo.comm.widget.global.app.bean.IssuedWidgetBean;
import com.jalnezo.comm.widget.global.utils.UsageStatsUtils;
import com.jalnezo.comm.widget.sdk.AppWidgetCenter;

import java.util.ArrayList;
import java.util.List;

public class HomeFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * appContext inflates the title rows and converts preview text sizes to pixels; context
     * inflates the other rows and resolves the title margin.
     */
    public final Context appContext;
    public final Context context;
    public final HomeActionListener listener;

    /**
     * Filled by callers; positions in this list are the adapter positions used by binding and by
     * the decoration.
     */
    public final List<HomeItem> items = new ArrayList<>();

    /**
     * Overrides none of the callback's methods and is shared by every PopularWidgetsAdapter this
     * adapter creates.
     */
    public final PopularWidgetsAdapter.ItemCallback noopCallback = new PopularWidgetsAdapter.ItemCallback() {};

    public HomeFragmentAdapter(Context appContext, Context context, Context contextLarge, HomeActionListener listener) {
        this.appContext = appContext;
        this.context = context;
        this.listener = listener;
    }


    /**
     * Marker base type; each subclass carries the data for one row and decides its view type.
     */
    public abstract static class HomeItem {}

    public static class QuickEntryItem extends HomeItem {}
    public static class ModuleTitleItem extends HomeItem {
        public String title;

        public ModuleTitleItem(@StringRes int title) {
            // The text is resolved once, when the item is built, through the global app context.
            this.title = UsageStatsUtils.getAppContext().getResources().getString(title);
        }
    }
    public static class NewWidgetItem extends HomeItem {
        public IssuedWidgetBean widget;

        public NewWidgetItem(IssuedWidgetBean widget) {
            this.widget = widget;
        }
    }

    public static class PopularWidgetsItem extends HomeItem {
        public List<IssuedWidgetBean> widgets;

        public PopularWidgetsItem(List<IssuedWidgetBean> widgets) {
            this.widgets = widgets;
        }
    }
    public static class WidgetPreviewItem extends HomeItem {
        /**
         * The widget class from this item feeds the preview view and the lookup of the name and
         * the VIP flag.
         */
        public final DiscoverItem widgetInfo;
        /**
         * Its width and height pick the shape image for the preview.
         */
        public final SpanSize spanSize;
        public WidgetPreviewItem(DiscoverItem widgetInfo, SpanSize spanSize) {
            this.widgetInfo = widgetInfo;
            this.spanSize = spanSize;
        }
    }
    /**
     * Has view type 6, which inflates the show-more layout.
     */
    public static class PlaceholderItem extends HomeItem {}

    public interface HomeActionListener {}


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each subclass has its own number, and the same numbers select layouts in
        // onCreateViewHolder, so the two methods must be changed together.
        HomeItem item = items.get(position);

        if (item instanceof QuickEntryItem) return 1;
        else if (item instanceof ModuleTitleItem) return 2;
        else if (item instanceof NewWidgetItem) return 3;
        else if (item instanceof PopularWidgetsItem) return 4;
        else if (item instanceof WidgetPreviewItem) return 5;
        else if (item instanceof PlaceholderItem) return 6;

        // A HomeItem subclass with no number here fails loudly rather than being shown with the
        // wrong layout.
        throw new RuntimeException(StringUtil.startMessage("error viewType ").append(item.getClass().getName()).toString());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Branches are chosen by holder class; the branches that read data cast
        // items.get(position) to the matching item type, which holds only while getItemViewType
        // and onCreateViewHolder stay in step.
        if (holder instanceof QuickEntryViewHolder) {
            final QuickEntryViewHolder viewHolder = (QuickEntryViewHolder) holder;

            // Fresh listeners are attached on every bind and replace the ones set when this holder
            // was last bound.
            viewHolder.binding.quickEntrySubscribe.setOnClickListener(new QuickEntrySubscribeListener(this));
            viewHolder.binding.quickEntryFeedback.setOnClickListener(new QuickEntryFeedbackListener(this));
            viewHolder.binding.quickEntryStudy.setOnClickListener(new QuickEntryStudyListener(this));
            viewHolder.binding.quickEntryQuestion.setOnClickListener(new QuickEntryQuestionListener(this));
        } else if (holder instanceof ModuleTitleViewHolder) {
            final ModuleTitleViewHolder viewHolder = (ModuleTitleViewHolder) holder;
            final ModuleTitleItem model = (ModuleTitleItem) items.get(position);

            viewHolder.binding.title.setText(model.title);

            // The indicator's start margin comes from the shared home padding dimension; the cast
            // requires the indicator to sit in a LinearLayout.
            LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) viewHolder.binding.indicator.getLayoutParams();
            llp.setMarginStart(context.getResources().getDimensionPixelOffset(R.dimen.home_fragment_padding));
            viewHolder.binding.indicator.setLayoutParams(llp);
        } else if (holder instanceof NewWidgetViewHolder) {
            final NewWidgetViewHolder viewHolder = (NewWidgetViewHolder) holder;
            final NewWidgetItem item = (NewWidgetItem) items.get(position);

            IssuedWidgetBean widget = item.widget;

            // Themes 2 to 5 each pick a text color; theme 6, theme 1 and any other value fall back
            // to white.
            int theme = widget.theme;
            final int mainTextColor;
            if (theme == 2) mainTextColor = 0xff272727;
            else if (theme == 3) mainTextColor = 0xffb1651d;
            else if (theme == 4) mainTextColor = 0xffffffff;
            else if (theme == 5) mainTextColor = 0xff600000;
            else mainTextColor = 0xffffffff;

            viewHolder.binding.title.setText(widget.widgetName);
            viewHolder.binding.title.setTextColor(mainTextColor);

            viewHolder.binding.description.setText(item.widget.widgetDescription);
            // The mask keeps the theme color's RGB and lowers its alpha to 0xcc; for theme 2,
            // 0xff272727 becomes 0xcc272727.
            viewHolder.binding.description.setTextColor(0xccffffff & mainTextColor);

            // Glide is given the application context, so the load follows the application's
            // lifecycle rather than a screen's.
            Glide.with(UsageStatsUtils.getAppContext())
                    .load(item.widget.previewImg)
                    .transform(new RatioTransform(0.092f))
                    .into(viewHolder.binding.imgPreview);

            viewHolder.binding.add.setOnClickListener(new NewWidgetAddListener(this, item));

            // Unlike the text color, theme 6 has its own background here; theme 1 and unknown
            // themes use background 1.
            viewHolder.binding.clickLayout.setBackgroundResource(
                    item.widget.theme == 2 ? R.drawable.home_fragment_drawable_new_widget_bg_2 :
                            item.widget.theme == 3 ? R.drawable.home_fragment_drawable_new_widget_bg_3 :
                                    item.widget.theme == 4 ? R.drawable.home_fragment_drawable_new_widget_bg_4 :
                                            item.widget.theme == 5 ? R.drawable.home_fragment_drawable_new_widget_bg_5 :
                                                    item.widget.theme == 6 ? R.drawable.home_fragment_drawable_new_widget_bg_6 :
                                                            R.drawable.home_fragment_drawable_new_widget_bg_1);
        } else if (holder instanceof PopularWidgetViewHolder) {
            final PopularWidgetViewHolder viewHolder = (PopularWidgetViewHolder) holder;
            final PopularWidgetsItem model = (PopularWidgetsItem) items.get(position) ;

            // A new inner adapter and layout manager are built on every bind, so a recycled row
            // never keeps the previous row's widgets.
            final PopularWidgetsAdapter adapter = new PopularWidgetsAdapter(context, model.widgets, noopCallback);
            viewHolder.binding.recyclerView.setLayoutManager(
                    new LinearLayoutManager(UsageStatsUtils.getAppContext(), LinearLayoutManager.HORIZONTAL, false));
            viewHolder.binding.recyclerView.setAdapter(adapter);
        } else if (holder instanceof WidgetPreviewViewHolder) {
            final WidgetPreviewViewHolder viewHolder = (WidgetPreviewViewHolder) holder;
            final WidgetPreviewItem item = (WidgetPreviewItem) items.get(position);

            // The shape image is chosen from the span size's width and height.
            viewHolder.binding.shape.setImageResource(ColorHelper.getShapeResource(item.spanSize.w, item.spanSize.h));
            viewHolder.binding.widgetViewer.setWidget(item.widgetInfo.getWidgetClass());
            viewHolder.binding.clickLayout.setOnClickListener(new WidgetPreviewClickListener(this, item));

            // The name and, below, the VIP flag both come from the widget registry, looked up by
            // the preview's widget class.
            viewHolder.binding.widgetName.setText(AppWidgetCenter.instance.getWidgetInfoByClass(item.widgetInfo.getWidgetClass()).widgetName);
            // 15 dp is converted to pixels first, which is why the size is passed with the pixel
            // unit.
            viewHolder.binding.widgetName.setTextSize(TypedValue.COMPLEX_UNIT_PX, ActivityUtils.dpToPx(appContext, 15));

            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) viewHolder.binding.widgetName.getLayoutParams();
            // Sets 11 dp above and 13 dp below the name and zeroes the left and right margins.
            rl.setMargins(0, ActivityUtils.dpToPx(appContext, 11), 0, ActivityUtils.dpToPx(appContext, 13));
            viewHolder.binding.widgetName.setLayoutParams(rl);

            boolean vip = AppWidgetCenter.instance.getWidgetInfoByClass(item.widgetInfo.getWidgetClass()).needVip;
            // GONE rather than INVISIBLE, so a preview without VIP also gives up the mark's space.
            viewHolder.binding.vipMark.setVisibility(vip ? View.VISIBLE : View.GONE);

        } else if (holder instanceof ShowMoreViewHolder) {
            final ShowMoreViewHolder viewHolder = (ShowMoreViewHolder) holder;

            viewHolder.binding.wrapMore.setOnClickListener(new ShowMoreListener(this));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The numbers mirror getItemViewType; title rows are inflated from appContext and the
        // others from context.
        if (viewType == 1) {
            final View view = LayoutInflater.from(context).inflate(R.layout.fragment_main_home_item_quick_entry, parent, false);
            return new QuickEntryViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(appContext).inflate(R.layout.fragment_main_home_item_module_title, parent, false);
            return new ModuleTitleViewHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(context).inflate(R.layout.fragment_main_home_item_new_widget, parent, false);
            return new NewWidgetViewHolder(view);
        } else if (viewType == 4) {
            View view = LayoutInflater.from(context).inflate(R.layout.fragment_main_home_item_popular_widget, parent, false);
            return new PopularWidgetViewHolder(view);
        } else if (viewType == 5) {
            View view = LayoutInflater.from(context).inflate(R.layout.fragment_main_home_item_widget_preivew, parent, false);
            return new WidgetPreviewViewHolder(view);
        } else if (viewType == 6) {
            View view = LayoutInflater.from(context).inflate(R.layout.fragment_main_home_item_show_more, parent, false);
            return new ShowMoreViewHolder(view);
        }
        // Reached only for view types outside 1 to 6.
        throw new RuntimeException(StringUtil.formatMessage("error viewType ", viewType));
    }

    /**
     * Each holder binds its view once at creation and keeps the binding, so onBindViewHolder
     * reaches child views without lookups.
     */
    public static class QuickEntryViewHolder extends RecyclerView.ViewHolder {
        public final FragmentMainHomeItemQuickEntryBinding binding;

        public QuickEntryViewHolder(View view) {
            super(view);
            binding = FragmentMainHomeItemQuickEntryBinding.bind(view);
        }
    }

    public static class ModuleTitleViewHolder extends RecyclerView.ViewHolder {
        public final FragmentMainHomeItemModuleTitleBinding binding;

        public ModuleTitleViewHolder(View view) {
            super(view);
            binding = FragmentMainHomeItemModuleTitleBinding.bind(view);
        }
    }

    public static class NewWidgetViewHolder extends RecyclerView.ViewHolder {
        public final FragmentMainHomeItemNewWidgetBinding binding;

        public NewWidgetViewHolder(View view) {
            super(view);
            binding = FragmentMainHomeItemNewWidgetBinding.bind(view);
        }
    }

    public static class PopularWidgetViewHolder extends RecyclerView.ViewHolder {
        public final FragmentMainHomeItemPopularWidgetBinding binding;

        public PopularWidgetViewHolder(View view) {
            super(view);
            binding = FragmentMainHomeItemPopularWidgetBinding.bind(view);
        }
    }

    public static class WidgetPreviewViewHolder extends RecyclerView.ViewHolder {
        public final FragmentMainHomeItemWidgetPreivewBinding binding;

        public WidgetPreviewViewHolder(View view) {
            super(view);
            binding = FragmentMainHomeItemWidgetPreivewBinding.bind(view);
        }
    }

    public static class ShowMoreViewHolder extends RecyclerView.ViewHolder {
        public final FragmentMainHomeItemShowMoreBinding binding;

        public ShowMoreViewHolder(View view) {
            super(view);
            binding = FragmentMainHomeItemShowMoreBinding.bind(view);
        }
    }


    /**
     * Inner, not static, so it can read the adapter's items and context; it only adds horizontal
     * offsets around widget previews.
     */
    public class SpanSpacingDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // The cast requires the RecyclerView to use a GridLayoutManager.
            final GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
            final int totalSpan = manager.getSpanCount();
            final int position = parent.getChildAdapterPosition(view);
            // a child being removed has no position left, and no offsets
            if (position == RecyclerView.NO_POSITION) {
                return;
            }

            final HomeItem item = items.get(position);
            if (item instanceof WidgetPreviewItem) {
                final int left = ActivityUtils.dpToPx(context, 10.0F);
                final int right = ActivityUtils.dpToPx(context, 1.0F);
                final GridLayoutManager.SpanSizeLookup spanSizeLookup = manager.getSpanSizeLookup();
                // The span index is where the item starts within its row, and the span size is how
                // many spans it covers.
                final int group = spanSizeLookup.getSpanIndex(position, totalSpan);
                final int span = spanSizeLookup.getSpanSize(position);
                // A span-3 item starting at index 0 gets 10 dp on its left and 1 dp on its right;
                // one starting at index 3 gets the mirror image, so two halves side by side get 10
                // dp at the outer edges and 1 dp each at the seam. A span-6 item gets 10 dp on
                // both sides, and any other span or start keeps the offsets the base class set.
                if (span == 3 && group == 0) {
                    outRect.left = left;
                    outRect.right = right;
                } else if (span == 3 && group == 3) {
                    outRect.left = right;
                    outRect.right = left;
                } else if (span == 6) {
                    outRect.left = left;
                    outRect.right = left;
                }
            }
        }
    }

}
