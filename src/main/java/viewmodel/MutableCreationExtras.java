/*
 * CreationExtras that can be written after creation: it copies a starting set of entries into its
 * own map, then get reads and set writes that map by key.
 */
package viewmodel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MutableCreationExtras extends CreationExtras {
   public MutableCreationExtras() {
      // Mask 1 selects the empty extras, so a new instance starts with no entries.
      this(null, 1, null);
   }

   public MutableCreationExtras(CreationExtras initialExtras) {
      Intrinsics.checkNotNullParameter(initialExtras, "initialExtras");
      // Entries are copied, so later changes to initialExtras do not show up here.
      this.getMap().putAll(initialExtras.getMap());
   }

   // Bit 0 of the mask selects the empty extras instead of the given ones.
   public MutableCreationExtras(CreationExtras initialExtras, int mask, DefaultConstructorMarker marker) {
      this((mask & 1) != 0 ? CreationExtras.Empty.INSTANCE : initialExtras);
   }

   @Override
   public <T> T get(CreationExtras.Key<T> key) {
      Intrinsics.checkNotNullParameter(key, "key");
      // The cast is unchecked; set ties each value's type to its key, which keeps it consistent.
      return (T) this.getMap().get(key);
   }

   public final <T> void set(CreationExtras.Key<T> key, T value) {
      Intrinsics.checkNotNullParameter(key, "key");
      // Setting a key again replaces its previous value.
      this.getMap().put(key, value);
   }
}
