/*
 * Base RecyclerView adapter that mixes native ad rows into a list of content items, leaving
 * content rows to subclasses through createContentViewHolder and bindContentViewHolder.
 * getItemViewType marks AdListItem entries with model id 1 as view type -1. For those rows,
 * onCreateViewHolder wraps the ad layout in a NativeTemplateHolder, and onBindViewHolder fills it
 * through NativeTemplateHelper after a short delay. The adapter registers itself with AdsManager
 * when it is built. On the onAdsCached callback it refreshes the list if no ad media had loaded
 * yet, then unregisters.
 */
package nativeads;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.midanix.AdCallback;
import com.midanix.AdsManager;
import com.midanix.NativeTemplateHolder;

import java.util.List;

import util.AdListener2;
import models.AdListItem;
import nativetemplate.NativeTemplateHelper;

public abstract class NativeAdsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdListener2 {
   /**
    * Raw list of row objects: AdListItem entries with model id 1 become ad rows, and all others
    * are content rows.
    */
   private List items;
   private int layoutResId;
   private AdCallback listener;
   String tag;
   private Activity activity;
   /**
    * True once the last bound ad holder reported loaded media; while it is set, onAdsCached skips
    * the full refresh.
    */
   private boolean cached;
   private boolean adChoicesEnabled;

   public NativeAdsListAdapter(Activity activity, List items, int layoutResId, AdCallback listener) {
      this(activity, items, layoutResId, true, listener);
   }

   public NativeAdsListAdapter(Activity activity, List items, int layoutResId, boolean adChoicesEnabled, AdCallback listener) {
      this.tag = "NativeAdsListAdapter";
      this.cached = false;
      this.items = items;
      this.layoutResId = layoutResId;
      this.listener = listener;
      this.adChoicesEnabled = adChoicesEnabled;
      this.activity = activity;
      // Registers under the tag so that onAdsCached is received; with no AdsManager instance the
      // adapter never gets that callback.
      if (AdsManager.getInstance() != null) {
         AdsManager.getInstance().addListener(this.tag, this);
      }

   }

   @Override
   public int getItemViewType(int position) {
      super.getItemViewType(position);
      if (this.items != null && this.items.size() > position && this.items.get(position) instanceof AdListItem) {
         AdListItem adListItem = (AdListItem)this.items.get(position);
         // For example, an AdListItem with model id 1 gives -1, and one with id 2 gives 0, as does
         // any other object or any position past the list end.
         return adListItem != null && adListItem.getModelId() == 1 ? -1 : 0;
      } else {
         return 0;
      }
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Any type other than -1 is a content row created by the subclass.
      if (viewType != -1) {
         return this.createContentViewHolder(parent, viewType);
      } else {
         ViewGroup viewGroup = new RelativeLayout(parent.getContext());
         // Inflated against parent for its layout params but not attached to it; the
         // RelativeLayout wrapper becomes the holder's root view.
         View view = LayoutInflater.from(parent.getContext()).inflate(this.layoutResId, parent, false);
         viewGroup.removeAllViews();
         viewGroup.addView(view);
         return new NativeTemplateHolder(viewGroup);
      }
   }

	protected abstract RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType);

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
   	    if (holder instanceof NativeTemplateHolder) {
            final NativeTemplateHolder adViewHolder = (NativeTemplateHolder)holder;
            Handler handler = new Handler();
            // Binding waits 100 ms on the handler, so the ad view is filled after this method has
            // returned.
            handler.postDelayed(() -> {
				bindNativeAd(adViewHolder);
			}, 100L);
        } else {
            this.bindContentViewHolder(holder, position);
        }

        // Fires each time the last position is bound, including rebinds after a refresh, whatever
        // that row's type.
        if (this.listener != null && position == this.items.size() - 1) {
            this.listener.onAdClosed();
        }

   }

   protected abstract void bindContentViewHolder(RecyclerView.ViewHolder holder, int position);

   private void bindNativeAd(NativeTemplateHolder holder) {
      NativeTemplateHelper.bind(this.activity, holder, this.adChoicesEnabled);
      // Only the most recently bound ad holder decides the value of cached.
      this.cached = holder.mediaLoaded;
   }

   @Override
   public void onAdsCached() {
		Log.e(this.tag, "onNativeAdsCache");
		// Rebinding all rows gives the ad rows another chance to load their media.
		if (!cached) {
			notifyDataSetChanged();
		}
		// Unregistering here means this refresh happens at most once per registration.
		AdsManager.getInstance().removeListener(tag);
	}
}
