/*
 * Keeps the selected adapter positions in one sorted set, read and changed by the click handlers
 * bound in onBindViewHolder and by selectAll and clearSelection. Each change notifies the adapter,
 * so the affected rows are rebound and updateSelectionView draws their new state. The listener is
 * then told the new selected count and the item count. Selection mode has no flag of its own: it
 * is on exactly while the set is not empty.
 */
package app.selection;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * An adapter whose items can be selected. A long press on an item selects it; while anything is
 * selected a tap toggles the item, otherwise the tap runs the item's own click listener.
 */
public abstract class SelectableAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Adapter positions, held in ascending order with no duplicates.
     */
    private final TreeSet<Integer> selectedItems = new TreeSet<>();
    /**
     * May stay null; every callback checks for it before use.
     */
    private SelectionListener selectionListener;

    public interface SelectionListener {
        void onItemSelected(int position, int selectedCount, int itemCount);

        void onItemDeselected(int position, int selectedCount, int itemCount);

        void onAllSelected(int selectedCount, int itemCount);

        void onAllDeselected(int selectedCount, int itemCount);
    }

    /**
     * Shows whether the item on itemView is selected.
     */
    public abstract void updateSelectionView(View itemView, boolean selected);

    /**
     * The listener a tap on the item runs while nothing is selected.
     */
    protected abstract View.OnClickListener createItemClickListener(VH holder, int position);

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        // Built once per bind. A null listener means a tap does nothing while nothing is selected.
        final View.OnClickListener itemClickListener = createItemClickListener(holder, position);
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press only ever adds. On an item that is already selected it changes
                // nothing. Returning true consumes the press, so no click follows it.
                if (!selectedItems.contains(position)) {
                    toggleSelection(position);
                }
                return true;
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, deselecting the last selected item empties the set, so the next tap
                // runs the item's own listener again.
                if (!selectedItems.isEmpty()) {
                    toggleSelection(position);
                } else if (itemClickListener != null) {
                    itemClickListener.onClick(v);
                }
            }
        });
        updateSelectionView(holder.itemView, selectedItems.contains(position));
    }

    private void toggleSelection(int position) {
        // add returns false when the position is already there, and the remove then undoes the
        // selection. For example, with {1, 3}, toggling 3 removes it and reports
        // onItemDeselected(3, 1, count).
        boolean selected = selectedItems.add(position);
        if (!selected) {
            selectedItems.remove(position);
        }
        // Rebinds just that row so its selection view updates.
        notifyItemChanged(position);
        if (selectionListener != null) {
            if (selected) {
                selectionListener.onItemSelected(position, selectedItems.size(), getItemCount());
            } else {
                selectionListener.onItemDeselected(position, selectedItems.size(), getItemCount());
            }
        }
    }

    public void selectAll() {
        // Adds every position from 0 to count - 1. Positions already selected stay selected, and
        // the TreeSet keeps them single.
        for (int i = 0; i < getItemCount(); i++) {
            selectedItems.add(i);
        }
        // Rebinds every row, since any of them may have changed.
        notifyDataSetChanged();
        if (selectionListener != null) {
            selectionListener.onAllSelected(selectedItems.size(), getItemCount());
        }
    }

    public void clearSelection() {
        selectedItems.clear();
        notifyDataSetChanged();
        if (selectionListener != null) {
            // The selected count passed here is always 0.
            selectionListener.onAllDeselected(selectedItems.size(), getItemCount());
        }
    }

    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    /**
     * The selected positions in ascending order.
     */
    public List<Integer> getSelectedItems() {
        // A copy, so callers cannot change the set.
        return new ArrayList<>(selectedItems);
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }
}
