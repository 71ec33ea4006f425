/*
 * A RecyclerView adapter that shows a row of swatches: colours first, then picture paths, then an
 * optional add cell. Tapping a colour or picture cell makes it the selected item, redraws every
 * cell so only that one is checked, and reports the item through Listener; the add cell only calls
 * onAdd.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.global.databinding.CommItemColorSwatchBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Round swatches in a row: colours, pictures (file paths) and an optional "add" cell. The chosen
 * one is checked.
 */
public class SwatchAdapter extends RecyclerView.Adapter<SwatchAdapter.Holder> {
    /**
     * Only one of these callbacks fires per tap, chosen by the type of the tapped item.
     */
    public interface Listener {
        void onColor(int rgb);

        void onPicture(String path);

        void onAdd();
    }

    /**
     * Integers are RGB colours without alpha and Strings are file paths; the add cell is not
     * stored here.
     */
    public final List<Object> items = new ArrayList<>();
    private final Listener listener;
    private final boolean withAdd;
    /**
     * Compared with equals, so a colour must be passed in as masked RGB to show as checked.
     */
    private Object selected;

    /**
     * colors may carry alpha, which is removed; pictures are added after all the colours.
     */
    public SwatchAdapter(int[] colors, List<String> pictures, boolean withAdd, Object selected, Listener listener) {
        for (int color : colors) {
            // 0xFFFF0000 is stored as 0xFF0000.
            items.add(color & 0xFFFFFF);
        }
        items.addAll(pictures);
        this.withAdd = withAdd;
        this.selected = selected;
        this.listener = listener;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final CommItemColorSwatchBinding binding;

        Holder(CommItemColorSwatchBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(CommItemColorSwatchBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        CommItemColorSwatchBinding b = holder.binding;
        // Views are recycled, so a filter left over from a colour cell would tint a picture or the
        // add cell.
        b.swatchImg.clearColorFilter();
        // This position exists only when withAdd is true, because getItemCount adds one cell after
        // the last item.
        if (position == items.size()) {
            b.swatchImg.setImageResource(R.drawable.comm_shape_swatch_add);
            b.checkImg.setVisibility(View.GONE);
            b.getRoot().setOnClickListener(v -> listener.onAdd());
            return;
        }
        Object item = items.get(position);
        if (item instanceof Integer) {
            b.swatchImg.setImageResource(R.drawable.comm_shape_swatch);
            // Full alpha is added back for drawing, so 0xFF0000 is tinted as opaque 0xFFFF0000.
            b.swatchImg.setColorFilter(0xFF000000 | (Integer) item);
        } else {
            b.swatchImg.setImageBitmap(BitmapFactory.decodeFile((String) item));
        }
        // A colour Integer never equals a path String, so at most one kind of cell can be checked.
        b.checkImg.setVisibility(item.equals(selected) ? View.VISIBLE : View.GONE);
        b.getRoot().setOnClickListener(v -> {
            selected = item;
            // Every cell is rebound so the previous check disappears before the listener runs.
            notifyDataSetChanged();
            if (item instanceof Integer) {
                listener.onColor((Integer) item);
            } else {
                listener.onPicture((String) item);
            }
        });
    }

    @Override
    public int getItemCount() {
        // With 3 items and the add cell, this returns 4.
        return items.size() + (withAdd ? 1 : 0);
    }
}
