/*
 * Pairs a view model class with the function that creates it from CreationExtras; ViewModelFactory
 * compares the class and then invokes the function.
 */
package viewmodel;

import androidx.lifecycle.ViewModel;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ViewModelInitializer<T extends ViewModel> {
   private final Class<T> clazz;
   private final Function1<CreationExtras, T> initializer;

   public ViewModelInitializer(Class<T> clazz, Function1<? super CreationExtras, ? extends T> initializer) {
      Intrinsics.checkNotNullParameter(clazz, "clazz");
      Intrinsics.checkNotNullParameter(initializer, "initializer");
      this.clazz = clazz;
      // The cast drops the wildcard bounds so the stored function can be invoked with
      // CreationExtras and typed as returning T.
      this.initializer = (Function1)initializer;
   }

   public final Class<T> getClazz() {
      return this.clazz;
   }

   public final Function1<CreationExtras, T> getInitializer() {
      return this.initializer;
   }
}
