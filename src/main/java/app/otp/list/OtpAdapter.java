/*
 * Shows OTP entries as rows of a RecyclerView and forwards taps on them to a ConfigActionListener.
 * The row count comes from `items`, set through setItems. Each row's text is read instead from the
 * shared LiveData in OtpFactory, at the same index. Binding stops early if that LiveData is
 * missing, has no active observer, or holds no list. Each bound row carries its OtpModel as the
 * view tag, which the click handlers read back. The token text is left to the listener's
 * bindToken.
 */
package app.otp.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import io.velviro.base.db.OtpFactory;
import io.velviro.base.db.OtpModel;
import io.velviro.base.util.Preferences;
import io.velviro.terminal.R;
import recycler.BaseConfigViewHolder;
import recycler.ConfigActionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * OTP list adapter class. 
 *
 */
public class OtpAdapter extends RecyclerView.Adapter<OtpAdapter.OtpViewHolder> 		implements View.OnClickListener, View.OnLongClickListener {

	/**
	 * Starts empty, so getItemCount is 0 until setItems receives a non-null list.
	 */
	public List<OtpModel> items = new ArrayList<>();
	
	public final Context context;

	public final ConfigActionListener<OtpModel> listener;
	
	public OtpAdapter(final Context context, final ConfigActionListener<OtpModel> action) {
		this.context = context;
		this.listener = action;
	}
	
	@Override
	public int getItemCount() {
		// The null guard matters because `items` is public and can be reassigned from outside.
		return items != null ? items.size() : 0;
	}

	@Override
	public void onClick(final View view) {
		// The tag was set in onBindViewHolder, so this is the model last bound to the tapped row.
		final OtpModel model = (OtpModel) view.getTag();
		listener.launchSession(model);
	}

	@Override
	public boolean onLongClick(final View view) {

		final OtpModel model = (OtpModel) view.getTag();
		listener.showActionMenu(view, model);
		// Returning true consumes the long press, so the plain click handler does not also fire.
		return true;
	}

	public void setItems(final List<OtpModel> list) {
		// A null list keeps the previous items, but the full redraw below still happens.
		if (list != null) {
			items = list;
		}
		notifyDataSetChanged();
	}
	
	@Override
	public void onBindViewHolder( final OtpViewHolder holder, final int index) {

		// Row contents come from OtpFactory's LiveData, while the row count comes from `items`.
		// The two lists must match in order and length, or the wrong model is shown or get(index)
		// throws.
		final LiveData<List<OtpModel>> live = OtpFactory.getModels();
		
		if (live == null) {
			return;
		}

		// Returning here leaves whatever a previous bind wrote in this recycled row.
		if (live.hasActiveObservers() == false) {
			return;
		}
		
		final List<OtpModel> models = live.getValue();

		if (models == null) {
			return;
		}

		final OtpModel model = models.get(index);
		
		if (model == null) {
			return;
		}
		
		if (holder.domainText != null) {
			holder.domainText.setText(model.getDomain());
		}
		
		if (holder.uuidText != null) {
			holder.uuidText.setText(model.getUuid());
		}

		if (holder.hostText != null) {
			holder.hostText.setText(model.getHost());
		}

		if (holder.userText != null) {
			holder.userText.setText(model.getName());
		}

		if (holder.safeValueText != null) {
			holder.safeValueText.setText(model.getSafeValue());
		}

		// Cleared first so a recycled row shows no old token if bindToken returns early. Unlike
		// the other fields it has no null check, so the layout must contain R.id.tokenText.
		holder.tokenText.setText("");
		
		// The fragment's swipe handler and refreshTokens read this tag back, as do both click
		// handlers.
		holder.itemView.setTag(model);
		holder.itemView.setLongClickable(true);
		holder.itemView.setOnClickListener(this);
		holder.itemView.setOnLongClickListener(this);
		listener.bindToken(model, holder.itemView);
	}

	@Override
	public OtpViewHolder onCreateViewHolder( final ViewGroup parent, final int viewType) {
		
		// The preference is read each time a holder is created, so holders that already exist keep
		// the layout they were inflated with.
		final int layout = Preferences.isUISimple(context) ? R.layout.item_otp_small : R.layout.item_otp_big;
		final View itemView = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
		return new OtpViewHolder(itemView);
	}

	/**
	 * View holder class.
	 *
	 */
	public static class OtpViewHolder extends BaseConfigViewHolder {

		public final TextView domainText;
		public final TextView uuidText;
		public final TextView hostText;
		public final TextView userText;
		public final TextView safeValueText;
		public final TextView tokenText;

		public OtpViewHolder(final View view) {

			super(view);

			// Any of these stays null if the chosen layout lacks that id; onBindViewHolder checks
			// each one before use.
			tokenText = view.findViewById(R.id.tokenText);
			domainText = view.findViewById(R.id.domainText);
			uuidText = view.findViewById(R.id.uuidText);
			hostText = view.findViewById(R.id.hostText);
			userText = view.findViewById(R.id.userText);
			safeValueText = null;

			view.findViewById(R.id.view_background);
			// `foreground` is inherited from BaseConfigViewHolder.
			foreground = view.findViewById(R.id.view_foreground);
		}

	}
	
}
