/*
 * Backs a RecyclerView strip of server-issued widgets. Each item shows the widget's name and a
 * preview loaded by Glide, and a tap is passed to an ItemCallback whose default method opens the
 * design page. The adapter only reads the list it was given, so a caller that changes the list
 * must notify the adapter itself.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.raccoon.dialogwidget.app.activity.WidgetDesignActivity;
import com.example.raccoon.dialogwidget.databinding.FragmentMainHomeItemPopularWidgetItemBinding;
import com.jalnezo.comm.widget.global.app.bean.IssuedWidgetBean;

import java.util.List;

/** The home tab's strip of popular widgets, from the app's server. */
public class PopularWidgetsAdapter extends RecyclerView.Adapter<PopularWidgetsAdapter.Holder> {

    /** What a tap on a popular widget does; by default it opens the widget's design page. */
    public interface ItemCallback {
        /**
         * Passing an ItemCallback with no overrides keeps this default. Overriding it sends the
         * tap somewhere else.
         */
        default void onItemClick(Context context, IssuedWidgetBean widget) {
            WidgetDesignActivity.start(context.getApplicationContext(), widget.widgetId, -1);
        }
    }

    private final Context context;
    private final List<IssuedWidgetBean> widgets;
    private final ItemCallback callback;

    public PopularWidgetsAdapter(Context context, List<IssuedWidgetBean> widgets, ItemCallback callback) {
        this.context = context;
        this.widgets = widgets;
        this.callback = callback;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final FragmentMainHomeItemPopularWidgetItemBinding binding;

        Holder(FragmentMainHomeItemPopularWidgetItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(FragmentMainHomeItemPopularWidgetItemBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        IssuedWidgetBean widget = widgets.get(position);
        holder.binding.title.setText(widget.widgetName);
        // Glide is bound to the application context, so loads are not tied to the screen's
        // lifecycle and can complete after the screen closes.
        Glide.with(context.getApplicationContext()).load(widget.previewImg).into(holder.binding.imgPreview);
        // The listener is set on every bind because recycled holders move to new positions.
        holder.binding.getRoot().setOnClickListener(v -> callback.onItemClick(context, widget));
    }

    @Override
    public int getItemCount() {
        return widgets.size();
    }
}
