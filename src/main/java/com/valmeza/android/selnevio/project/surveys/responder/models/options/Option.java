/*
 * Holds one choice of a survey question, filled by Gson from JSON, with its key, label, file keys,
 * default flag and points all kept as strings. Equality and hashing use only the key and ignore
 * case, so options keyed "NA" and "na" count as the same in contains checks and hash sets.
 */
package com.valmeza.android.selnevio.project.surveys.responder.models.options;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Locale;

@SuppressWarnings({ "serial" , "unused"})
public class Option implements Serializable{
	@SerializedName("id")
	public String id;
	
	@SerializedName("key")
	public String key;
	
	@SerializedName("label")
	public String label;
	
	@SerializedName("fileKey")
	public String fileKey;
	
	@SerializedName("default")
	public String _default;
	
	// Starts as "0", so an option built in code, or parsed without a points entry, still has a
	// value.
	@SerializedName("points")
	public String points = "0";
	
	@SerializedName("thumbFileKey")
	public String thumbFileKey;

	public String getDefault() {
		return _default;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFileKey() {
		return fileKey;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getId() {
		return id;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getKey() {
		return key;
	}
	
	public String getLabel() {
		return label;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof Option)) return false;
		Option option = (Option) o;
		// A null key makes an option equal only to itself.
		return this.key != null && this.key.equalsIgnoreCase(option.getKey());
	}

	@Override
	public int hashCode() {
		return key == null ? 0 : key.toLowerCase(Locale.ROOT).hashCode();
	}

    public String getPoints() {
        return points;
    }

    public String getThumbFileKey() {
        return thumbFileKey;
    }
}
