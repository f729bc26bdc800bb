/*
 * Binds a list of ProfileRecordModel entries to record_list_row rows in a RecyclerView and keeps a
 * multi-selection keyed by position. onCreateViewHolder inflates a row, and MyViewHolder caches
 * its child views. onBindViewHolder fills those views from the record at that position, styles
 * them from the record's read, important and colour fields and from the selection, and routes
 * every click to a MessageAdapterListener. The caller changes the selection with toggleSelection
 * and clearSelections and reads it back with getSelectedItemCount and getSelectedItems. The
 * records list is kept by reference, so removeData edits the caller's list as well.
 */
package com.mirarel.monitoringapp.AdapterClass;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirarel.monitoringapp.ModelClass.ProfileRecordModel;
import com.mirarel.monitoringapp.R;

import java.util.ArrayList;
import java.util.List;

public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.MyViewHolder> {

    private Context mContext;
    private List<ProfileRecordModel> records;
    private MessageAdapterListener listener;
    /**
     * Holds the selected adapter positions. A key exists only while its row is selected, so size()
     * is the selection count. Keys are the positions at the time of toggling.
     */
    private SparseBooleanArray selectedItems = new SparseBooleanArray();

    /**
     * Looks up each child view once per inflated row, so a rebind only sets values and does no
     * view search.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name, husband_name, lhw_name, date, iconText, iconStar;
        View row;

        public MyViewHolder(View view) {
            super(view);
            row = view.findViewById(R.id.row);
            name = view.findViewById(R.id.name);
            husband_name = view.findViewById(R.id.husband_name);
            lhw_name = view.findViewById(R.id.lhw_name);
            date = view.findViewById(R.id.date);
            iconText = view.findViewById(R.id.icon_text);
            iconStar = view.findViewById(R.id.icon_star);
        }
    }

    /**
     * mContext is used only to resolve colour resources while binding.
     */
    public RecordAdapter(Context mContext, List<ProfileRecordModel> records, MessageAdapterListener listener) {
        this.mContext = mContext;
        this.records = records;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself. The parent is
        // still passed so the row's layout params are resolved against it.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.record_list_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        ProfileRecordModel record = records.get(position);
        holder.name.setText(record.getName());
        holder.husband_name.setText(record.getHusband_name());
        holder.lhw_name.setText(record.getLhw_name());
        holder.date.setText(record.getDate());
        // The icon shows the first character of the name, so "Zainab" gives "Z". An empty name
        // gives blank text instead of failing in substring(0, 1).
        holder.iconText.setText(record.getName().isEmpty() ? "" : record.getName().substring(0, 1));
        holder.iconText.setBackgroundColor(record.getColor());
        // Unread records get a bold name and read ones a normal name. The null typeface keeps the
        // view's font family and changes only the style.
        holder.name.setTypeface(null, record.isRead() ? Typeface.NORMAL : Typeface.BOLD);
        holder.iconStar.setTextColor(mContext.getResources().getColor(
                record.isImportant() ? R.color.star_important : R.color.star_normal));
        // Rows are recycled, so the selection is looked up again on every bind. Without this reset
        // a reused row would keep the previous row's highlight. A colour of 0 clears the
        // highlight.
        boolean selected = selectedItems.get(position, false);
        holder.row.setActivated(selected);
        holder.row.setBackgroundColor(selected ? mContext.getResources().getColor(R.color.row_selected) : 0);

        // Listeners are set again on each bind and call getAdapterPosition only when clicked, so
        // they report the row's current position even if items moved after binding.
        holder.iconText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onIconClicked(holder.getAdapterPosition());
            }
        });
        holder.iconStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onIconImportantClicked(holder.getAdapterPosition());
            }
        });
        holder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onMessageRowClicked(holder.getAdapterPosition());
            }
        });
        holder.row.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                listener.onRowLongClicked(holder.getAdapterPosition());
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    /**
     * Flips one position. The key is deleted instead of being stored as false, which keeps size()
     * equal to the number selected. For example, toggling 2 while {0} is selected gives {0, 2},
     * and only row 2 is rebound.
     */
    public void toggleSelection(int pos) {
        if (selectedItems.get(pos, false)) {
            selectedItems.delete(pos);
        } else {
            selectedItems.put(pos, true);
        }
        notifyItemChanged(pos);
    }

    /**
     * Any row may have been highlighted, so the whole list is rebound.
     */
    public void clearSelections() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    /**
     * SparseBooleanArray keeps its keys sorted, so positions come back ascending: toggling 2 and
     * then 0 returns [0, 2].
     */
    public List<Integer> getSelectedItems() {
        List<Integer> items = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    /**
     * Removes the record from the list shared with the caller and sends no notify call.
     */
    public void removeData(int position) {
        records.remove(position);
    }

    public void resetAnimationIndex() {
        // rows have no selection animation, so there is no index to reset
    }

    /**
     * Each callback receives the adapter position read at click time. That value can be
     * RecyclerView.NO_POSITION while a row is being removed.
     */
    public interface MessageAdapterListener {
        void onIconClicked(int position);

        void onIconImportantClicked(int position);

        void onMessageRowClicked(int position);

        void onRowLongClicked(int position);
    }
}
