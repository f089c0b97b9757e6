/*
 * Holds one profile-change news entry, made either from server fields or as one of two pseudo
 * entries that mark list boundaries. Items sort newest first by date, and the two pseudo entries
 * sort after every real one. toJSON and fromJSON round-trip an item through a flat JSONObject:
 * empty optional strings are left out on write and read back as null. Pseudo items are never
 * serialized. Equality uses objectId when one is set, else type and date.
 */
package app.core;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

/**
 * Represents profile changes history item.
 */
public final class NewsItem
		implements Comparable, Serializable {
	/**
	 * Null for pseudo items built with the type-only constructor, which makes equals fall back to
	 * type and date.
	 */
	public String objectId;

	public String triggerUserDisplayName;  // User who created the change.
	public Date date;

	/**
	 * Left null by fromJSON when the stored type string matches no real change type.
	 */
	public NewsType type;

	// Flag whether the item have been processed into the UI.
	public boolean clientProcessed;
	// Flag whether the item have made impact on the UI.
	public boolean clientImpact;
	// Flag whether the item is visible.
	public boolean clientVisible;

	public String note;

	// Current profile data.
	public String phone;
	public String email;
	public String job;
	public String cityName;
	public String countryName;
	/**
	 * Set only by fromJSON and written back by toJSON; no setter exists for it or for newLocation.
	 */
	private GeoPoint location;

	// New profile data.
	public String newPhone;
	public String newEmail;
	public String newJob;
	public String newCityName;
	public String newCountryName;
	public String newPhotoUrl;
	private GeoPoint newLocation;

	/**
	 * The news items are sorted by change date, newest first.
	 */
	public int compareTo(Object another) {
		// Compares in reverse: for this dated 10 and another dated 20, 20.compareTo(10) is
		// positive, so this sorts after the newer item. A null date on either side throws
		// NullPointerException.
		return ((NewsItem)another).date.compareTo(date);
	}

	public String getObjectId() {
		return objectId;
	}

	public NewsItem(String objectId, String triggerUserDisplayName, Date date, NewsType type) {
		this.objectId = objectId;
		this.triggerUserDisplayName = triggerUserDisplayName;
		this.date = date;
		this.type = type;
	}

	/**
	 * Pseudo item for the fake news types.
	 */
	public NewsItem(NewsType type) {
		// The welcome marker gets Long.MIN_VALUE + 1 and the no-older marker Long.MIN_VALUE.
		// Newest-first order therefore puts every real item first, then the welcome marker, then
		// the no-older marker last.
		if (type == NewsType.FAKE_NEWS_WELCOME) {
			date = new Date(-9223372036854775807L);
		} else if (type == NewsType.FAKE_NEWS_NO_OLDER) {
			date = new Date(Long.MIN_VALUE);
		} else {
			// Only the two FAKE_ types are accepted; any other type, including null, throws here.
			throw new UnsupportedOperationException();
		}

		this.type = type;
	}

	public NewsType getType() {
		return type;
	}

	/**
	 * Kind of news item.
	 */
	public enum NewsType {
		NEW_FRIEND,
		CHANGE_PHONE,
		CHANGE_EMAIL,
		CHANGE_PHOTO,
		CHANGE_JOB,
		CHANGE_LOCATION,

		FAKE_NEWS_WELCOME,
		FAKE_NEWS_NO_OLDER,
	}

	public void setClientProcessed(boolean clientProcessed) {
		this.clientProcessed = clientProcessed;
	}

	public void setClientImpact(boolean clientImpact) {
		this.clientImpact = clientImpact;
	}

	public void setClientVisible(boolean clientVisible) {
		this.clientVisible = clientVisible;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public void setNewPhone(String newPhone) {
		this.newPhone = newPhone;
	}

	public void setNewEmail(String newEmail) {
		this.newEmail = newEmail;
	}

	public void setNewJob(String newJob) {
		this.newJob = newJob;
	}

	public void setNewCityName(String newCityName) {
		this.newCityName = newCityName;
	}

	public void setNewCountryName(String newCountryName) {
		this.newCountryName = newCountryName;
	}

	public void setNewPhotoUrl(String newPhotoUrl) {
		this.newPhotoUrl = newPhotoUrl;
	}

	public JSONObject toJSON() {
		try {
			// Pseudo items return null, so callers must expect a null result and skip it when
			// saving.
			if (type.name().startsWith("FAKE_")) {
				return null;
			}

			JSONObject object = new JSONObject();

			object.put("objectId", objectId);
			object.put("triggerUserDisplayName", triggerUserDisplayName);
			// The date is stored as epoch milliseconds and rebuilt with new Date(long) in
			// fromJSON.
			object.put("date", date.getTime());
			object.put("type", type.name());

			object.put("clientProcessed", clientProcessed);
			object.put("clientImpact", clientImpact);
			object.put("clientVisible", clientVisible);

			// TextUtils.isEmpty treats both null and "" as empty, so neither is written. fromJSON
			// maps a missing key back to null, which keeps the round trip consistent.
			if (!TextUtils.isEmpty(note)) {
				object.put("note", note);
			}
			if (!TextUtils.isEmpty(phone)) {
				object.put("phone", phone);
			}
			if (!TextUtils.isEmpty(email)) {
				object.put("email", email);
			}
			if (!TextUtils.isEmpty(job)) {
				object.put("job", job);
			}
			if (!TextUtils.isEmpty(cityName)) {
				object.put("cityName", cityName);
			}
			if (!TextUtils.isEmpty(countryName)) {
				object.put("countryName", countryName);
			}
			if (location != null) {
				// Coordinates are written as strings, and fromJSON parses them back with
				// Double.parseDouble.
				object.put("locationLatitude", String.valueOf(location.latitude));
				object.put("locationLongitude", String.valueOf(location.longitude));
			}

			if (!TextUtils.isEmpty(newPhone)) {
				object.put("newPhone", newPhone);
			}
			if (!TextUtils.isEmpty(newEmail)) {
				object.put("newEmail", newEmail);
			}
			if (!TextUtils.isEmpty(newJob)) {
				object.put("newJob", newJob);
			}
			if (!TextUtils.isEmpty(newCityName)) {
				object.put("newCityName", newCityName);
			}
			if (!TextUtils.isEmpty(newCountryName)) {
				object.put("newCountryName", newCountryName);
			}
			if (!TextUtils.isEmpty(newPhotoUrl)) {
				object.put("newPhotoUrl", newPhotoUrl);
			}
			if (newLocation != null) {
				object.put("newLocationLatitude", String.valueOf(newLocation.latitude));
				object.put("newLocationLongitude", String.valueOf(newLocation.longitude));
			}

			return object;

		} catch (Exception ignored) {
		}

		// Reached only when a put throws; callers get null, the same result as for a pseudo item.
		return null;
	}

	/**
	 * Returns null when any required key is missing or has the wrong type: objectId,
	 * triggerUserDisplayName, date, type or one of the three client flags. The catch at the end
	 * absorbs the JSONException.
	 */
	public static NewsItem fromJSON(JSONObject object) {
		try {
			String objectId = object.getString("objectId");
			String triggerUserDisplayName = object.getString("triggerUserDisplayName");

			Date date = new Date(object.getLong("date"));

			// An unrecognised string, including the FAKE_ names, leaves type null instead of
			// failing.
			NewsType type = null;
			String typeStr = object.getString("type");
			if (typeStr.equals(NewsType.NEW_FRIEND.name())) {
				type = NewsType.NEW_FRIEND;
			} else if (typeStr.equals(NewsType.CHANGE_PHONE.name())) {
				type = NewsType.CHANGE_PHONE;
			} else if (typeStr.equals(NewsType.CHANGE_EMAIL.name())) {
				type = NewsType.CHANGE_EMAIL;
			} else if (typeStr.equals(NewsType.CHANGE_PHOTO.name())) {
				type = NewsType.CHANGE_PHOTO;
			} else if (typeStr.equals(NewsType.CHANGE_JOB.name())) {
				type = NewsType.CHANGE_JOB;
			} else if (typeStr.equals(NewsType.CHANGE_LOCATION.name())) {
				type = NewsType.CHANGE_LOCATION;
			}

			boolean clientProcessed = object.getBoolean("clientProcessed");
			boolean clientImpact = object.getBoolean("clientImpact");
			boolean clientVisible = object.getBoolean("clientVisible");

			String note = null;
			// Each optional field has its own try block, so a missing key only leaves that field
			// null and does not abort the parse. An empty stored value is also turned into null.
			try {
				note = object.getString("note");
				note = TextUtils.isEmpty(note) ? null : note;
			} catch (Exception ignored) {
			}

			String phone = null;
			try {
				phone = object.getString("phone");
				phone = TextUtils.isEmpty(phone) ? null : phone;
			} catch (Exception ignored) {
			}
			String email = null;
			try {
				email = object.getString("email");
				email = TextUtils.isEmpty(email) ? null : email;
			} catch (Exception ignored) {
			}
			String job = null;
			try {
				job = object.getString("job");
				job = TextUtils.isEmpty(job) ? null : job;
			} catch (Exception ignored) {
			}
			String cityName = null;
			try {
				cityName = object.getString("cityName");
				cityName = TextUtils.isEmpty(cityName) ? null : cityName;
			} catch (Exception ignored) {
			}
			String countryName = null;
			try {
				countryName = object.getString("countryName");
				countryName = TextUtils.isEmpty(countryName) ? null : countryName;
			} catch (Exception ignored) {
			}

			String newPhone = null;
			try {
				newPhone = object.getString("newPhone");
				newPhone = TextUtils.isEmpty(newPhone) ? null : newPhone;
			} catch (Exception ignored) {
			}
			String newEmail = null;
			try {
				newEmail = object.getString("newEmail");
				newEmail = TextUtils.isEmpty(newEmail) ? null : newEmail;
			} catch (Exception ignored) {
			}
			String newJob = null;
			try {
				newJob = object.getString("newJob");
				newJob = TextUtils.isEmpty(newJob) ? null : newJob;
			} catch (Exception ignored) {
			}
			String newCityName = null;
			try {
				newCityName = object.getString("newCityName");
				newCityName = TextUtils.isEmpty(newCityName) ? null : newCityName;
			} catch (Exception ignored) {
			}
			String newCountryName = null;
			try {
				newCountryName = object.getString("newCountryName");
				newCountryName = TextUtils.isEmpty(newCountryName) ? null : newCountryName;
			} catch (Exception ignored) {
			}
			String newPhotoUrl = null;
			try {
				newPhotoUrl = object.getString("newPhotoUrl");
				newPhotoUrl = TextUtils.isEmpty(newPhotoUrl) ? null : newPhotoUrl;
			} catch (Exception ignored) {
			}

			GeoPoint location = null;
			try {
				// If either key is missing or its value does not parse as a number, the exception
				// leaves location null. A half-present pair therefore yields no point.
				Double latitude = Double.parseDouble(object.getString("locationLatitude"));
				Double longitude = Double.parseDouble(object.getString("locationLongitude"));
				location = new GeoPoint(longitude, latitude);
			} catch (Exception ignored) {
			}
			GeoPoint newLocation = null;
			try {
				Double latitude = Double.parseDouble(object.getString("newLocationLatitude"));
				Double longitude = Double.parseDouble(object.getString("newLocationLongitude"));
				newLocation = new GeoPoint(longitude, latitude);
			} catch (Exception ignored) {
			}

			// Flags and optional fields are assigned directly after construction, because location
			// and newLocation have no setters.
			NewsItem item = new NewsItem(objectId, triggerUserDisplayName, date, type);

			item.clientProcessed = clientProcessed;
			item.clientImpact = clientImpact;
			item.clientVisible = clientVisible;

			item.note = note;
			item.phone = phone;
			item.email = email;
			item.job = job;
			item.cityName = cityName;
			item.countryName = countryName;
			item.location = location;

			item.newPhone = newPhone;
			item.newEmail = newEmail;
			item.newJob = newJob;
			item.newCityName = newCityName;
			item.newCountryName = newCountryName;
			item.newPhotoUrl = newPhotoUrl;
			item.newLocation = newLocation;

			return item;

		} catch (Exception ignored) {
		}

		return null;
	}

	@Override
	public boolean equals(Object object) {
		if (object instanceof NewsItem) {
			// Pseudo items have no objectId, so two of them are equal when type and date match. An
			// item with a null objectId and a null type throws NullPointerException here.
			if (objectId == null) {
				return type.equals(((NewsItem)object).type) && date.equals(((NewsItem) object).date);
			} else {
				// When this item has an objectId, only the ids are compared, even if type or date
				// differ.
				return objectId.equals(((NewsItem)object).objectId);
			}
		}

		// For anything that is not a NewsItem, this falls back to identity comparison, which is
		// false for distinct objects.
		return super.equals(object);
	}
}
