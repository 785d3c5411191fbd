/*
 * Builds e-mail suggestions as the user types: the filter splits the typed text at the first "@"
 * into a name and a domain prefix and pairs the name with each matching domain. Filter runs
 * performFiltering off the main thread and publishResults on it, which swaps the adapter's items.
 */
package com.selvevik.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggests the typed name with each e-mail domain, e.g. "asha" gives "asha@gmail.com"; after an
 * "@", only the domains that start with what follows it.
 */
public class PREmailSuggestionAdapter extends ArrayAdapter<String> {
  private final List<String> domains;

  public PREmailSuggestionAdapter(Context context, int resource, List<String> domains) {
    // Starts empty, so items come only from the filter; the domain list is kept as given, not
    // copied.
    super(context, resource, new ArrayList<>());
    this.domains = domains;
  }

  @Override
  public Filter getFilter() {
    return new Filter() {
      @Override
      protected FilterResults performFiltering(CharSequence constraint) {
        List<String> suggestions = new ArrayList<>();
        if (constraint != null && constraint.length() > 0) {
          String typed = constraint.toString();
          int at = typed.indexOf('@');
          String name = at < 0 ? typed : typed.substring(0, at);
          // E.g. "asha@g" gives name "asha" and prefix "@g", so a domain "@gmail.com" matches;
          // with no "@" the prefix "@" matches every domain that begins with "@".
          String domainStart = at < 0 ? "@" : typed.substring(at);
          for (String domain : domains) {
            // An empty name (text starting with "@") gives nothing, and a domain equal to the
            // typed prefix is skipped, so a complete address suggests only longer domains.
            if (!name.isEmpty() && domain.startsWith(domainStart) && !domain.equals(domainStart)) {
              suggestions.add(name + domain);
            }
          }
        }
        FilterResults results = new FilterResults();
        results.values = suggestions;
        results.count = suggestions.size();
        return results;
      }

      @Override
      @SuppressWarnings("unchecked")
      protected void publishResults(CharSequence constraint, FilterResults results) {
        clear();
        if (results.values != null) {
          addAll((List<String>) results.values);
        }
        notifyDataSetChanged();
      }
    };
  }
}
