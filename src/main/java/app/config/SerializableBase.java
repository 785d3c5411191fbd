/*
 * Empty Serializable type, used as the declared return type of ConfigData.getDefaults.
 */
package app.config;

import java.io.Serializable;

public class SerializableBase implements Serializable {
}
