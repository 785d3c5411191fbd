package viewmodel;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

/**
 * Extra values, stored by typed {@link Key}, that are passed to a view model factory
 * when it creates a view model.
 */
public abstract class CreationExtras {

	/**
	 * Insertion-ordered. Keys compare by equals, which Key implementations inherit from Object
	 * unless they override it.
	 */
	private final Map<CreationExtras.Key<?>,
	Object> extras = new LinkedHashMap<CreationExtras.Key<?>,
	Object>();

	/**
	 * Returns the value for the given [key] in this finite-size collection.
	 *
	 * @param key key whose associated value is to be returned
	 * @return the value to which this collection maps the specified [key] or `null` if
	 *`this` collection contains no mapping for the key
	 */
	public abstract <T> T get(Key<T> key);

	/**
	 * Returns the map that backs these extras.
	 */
	public final Map<CreationExtras.Key<?>,
	Object> getMap() {
		return extras;
	}

	/**
	 * Key for values in a {@link CreationExtras}.
	 */
	public interface Key<T> {}

	/**
	 * An empty {@code CreationExtras} that returns {@code null} for every key.
	 */
	public static final class Empty extends CreationExtras {
		public static final Empty INSTANCE = new Empty();

		private Empty() {}

		@Override
		public <T> T get(CreationExtras.Key<T> key) {
			Intrinsics.checkNotNullParameter(key, "key");
			// Ignores the backing map, so entries put through getMap() are never returned.
			return null;
		}
	}
}
