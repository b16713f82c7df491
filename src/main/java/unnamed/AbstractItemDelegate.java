package unnamed;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Items are cast to a List of T unchecked, so a list of another type fails only where an element
 * is used.
 */
public abstract class AbstractItemDelegate<I extends T, T, VH extends RecyclerView.ViewHolder>
	extends AdapterDelegate
{
	@Override
	public boolean isForViewType(Object items, int position)
	{
		List<T> castItems = (List<T>) items;
		return isForItemViewType(castItems.get(position), castItems, position);
	}

	@Override
	public void onBindViewHolder(Object items, int position, RecyclerView.ViewHolder viewHolder, List payloads)
	{
		bindItem((I)((List<T>) items).get(position), (VH)viewHolder, payloads);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent)
	{
		return createViewHolder(parent);
	}

	public abstract VH createViewHolder(ViewGroup parent);

	public abstract boolean isForItemViewType(T item, List<T> items, int position);

	public abstract void bindItem(I item, VH viewHolder, List<Object> payloads);
}
