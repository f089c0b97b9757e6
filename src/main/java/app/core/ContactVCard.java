/*
 * Reads the device's contacts in two ways: as Contact objects for syncing, and as concatenated
 * vCard text for a backup. Each path loads raw contact ids or lookup keys and splits them into
 * partitions. It runs one low-priority thread per partition and joins them all, while the threads
 * add to a shared list or byte stream under a class-wide lock. The backup path caps the raw size
 * and rebuilds without photo, logo and sound properties when the cap is crossed. It then gzips the
 * result and hashes the raw bytes.
 */
package app.core;

import android.app.IntentService;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Patterns;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ContactVCard
{
	private static final Uri dataUri = ContactsContract.Data.CONTENT_URI;
	/**
	 * These constants alias the generic data1 to data5 columns, so one index reads a different
	 * field for each MIME type. Index 1 is the phone number, email, formatted address, URL or
	 * company. For organization rows, index 4 is the title and index 5 reads the data5 column that
	 * holds a name row's middle name.
	 */
	private static final String[] dataProjection = { ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.NUMBER,
			ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,
			ContactsContract.CommonDataKinds.Organization.TITLE, ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME };
	
	private static final Uri vcardUri = ContactsContract.Contacts.CONTENT_VCARD_URI;
	private static Pattern photoPattern = null;
	
	
	/**
	 * Returns one Contact per raw contact that yields a phone number or email. Raw contacts that
	 * fail or have neither are left out, and the list order follows thread timing rather than id
	 * order.
	 */
	public static ArrayList<Contact> loadContacts(ContactSyncService context, String defaultCountryCode)
	{
		ArrayList<Contact> resultList = new ArrayList<Contact>();
		
		ArrayList<Long> rawContactIds = loadRawContactIds(context);
		
		// The thread count is the id count over the partition size, rounded up: 250 ids with a
		// partition size of 100 give ceil(2.5) = 3.
		int idealThreadCount = (int)Math.ceil((float)rawContactIds.size() / ProductMap.partitionSize);
		List<List<Long>> partitions = Utils.partition(rawContactIds, idealThreadCount);
		List<ContactLoaderThread> threadList = new ArrayList<ContactLoaderThread>();

		for (List<Long> partition : partitions) {
			ContactLoaderThread worker = new ContactLoaderThread(context, partition, defaultCountryCode, resultList);
			worker.setPriority(Thread.MIN_PRIORITY);
			threadList.add(worker);
			worker.start();
		}

		for (Thread worker : threadList) {
			try {
				worker.join();
			}
			catch (Exception ignored) { }
		}

		resultList.size();
		return resultList;
	}

	/**
	 * Loads the details of one partition of raw contact ids and appends each non-null Contact to
	 * the shared unsynchronized list, locking on the class object that every worker shares.
	 */
	static class ContactLoaderThread extends Thread
	{
		private ContactSyncService context;
		private List<Long> rawContactIds;
		private String countryCode;
		private ArrayList results;
		
		public ContactLoaderThread(ContactSyncService contextValue, List rawContactIdsValue, String countryCodeValue, ArrayList resultsValue)
		{
			context = contextValue;
			rawContactIds = rawContactIdsValue;
			countryCode = countryCodeValue;
			results = resultsValue;
		}

		@Override
		public void run()
		{
			for (Long rawContactId : rawContactIds) {
				Contact result = ContactVCard.loadContactDetails(context, rawContactId, this.countryCode);
				if (result != null) {
					synchronized (ContactLoaderThread.class) {
						this.results.add(result);
					}
				}
			}
		}
	}


	/**
	 * Builds the backup from every contact's vCard and returns the card count, the SHA-1 hex of
	 * the raw bytes and the gzipped bytes. It returns null when no card was written, compression
	 * failed or even the photo-free data is over the cap. contextHolder is dereferenced before any
	 * thread starts, so it must not be null here.
	 */
	public static BackupData buildVCardData(BackupService context, boolean removePhotos, ContextHolder contextHolder)
	{
		ByteArrayOutputStream vcardData = new ByteArrayOutputStream();
		// The output stream, the card counter and the overflow flag are shared by all writer
		// threads of one pass.
		AtomicInteger contactCount = new AtomicInteger(0);
		AtomicBoolean stripPhotos = new AtomicBoolean(false);
		ArrayList<String> contactKeys = loadLookupKeys(context);

		int contactTotal = contactKeys.size();
		BackupService.updateProgress(contextHolder.context, 0, contactTotal);

		int idealThreadCount = (int)Math.ceil((float)contactKeys.size() / ProductMap.partitionSize);
		List<List<String>> partitions = Utils.partition(contactKeys, idealThreadCount);
		List<VCardWriterThread> threadList = new ArrayList<VCardWriterThread>();

		for (List<String> partition : partitions) {
			VCardWriterThread worker = new VCardWriterThread(context, partition, removePhotos, vcardData, contactCount, stripPhotos, contextHolder, contactKeys.size());
			worker.setPriority(Thread.MIN_PRIORITY);
			threadList.add(worker);
			worker.start();
		}

		for (Thread worker : threadList) {
			try {
				worker.join();
			}
			catch (Exception ignored) { }
		}

		// Data grew too large: build it again without photos, logos and sounds
		if (stripPhotos.get() && !removePhotos) {
			// A fresh stream, counter and flag make the second pass start from zero. The same
			// partitions are reused with stripping forced on.
			vcardData = new ByteArrayOutputStream();
			contactCount = new AtomicInteger(0);
			stripPhotos = new AtomicBoolean(false);
			
			contactTotal = contactKeys.size();
			BackupService.updateProgress(contextHolder.context, 0, contactTotal);
			
			threadList = new ArrayList<VCardWriterThread>();

			for (List<String> partition : partitions) {
				VCardWriterThread worker = new VCardWriterThread(context, partition, true, vcardData, contactCount, stripPhotos, contextHolder, contactKeys.size());
				worker.setPriority(Thread.MIN_PRIORITY);
				threadList.add(worker);
				worker.start();
			}

			for (Thread worker : threadList) {
				try {
					worker.join();
				}
				catch (Exception ignored) { }
			}
		}

		contactCount.get();
		vcardData.size();
		stripPhotos.get();

		// A set flag here means the photo-free pass, or a first pass that already stripped photos,
		// still went over the cap, so nothing is returned.
		if (!stripPhotos.get()) {
			byte[] vcardBytes = vcardData.toByteArray();
			byte[] compressed = Utils.gzip(vcardBytes);
			
			if (compressed != null && contactCount.get() > 0) {
				// The final report uses the written count for both values, so it shows completion
				// even when some cards could not be read.
				BackupService.updateProgress(contextHolder.context, contactCount.get(), contactCount.get());
				return new BackupData(contactCount.get(), Utils.sha1Hex(vcardBytes), compressed);
			}
		}

		return null;
	}

	/**
	 * Fetches the vCard for each lookup key in its partition and appends it to the shared stream.
	 * It stops fetching once any thread has pushed the stream past maxVCardDataSize.
	 */
	static class VCardWriterThread extends Thread
	{
		private List<String> lookupKeys;
		private boolean stripPhotos;
		private BackupService context;
		private ByteArrayOutputStream output;
		private AtomicInteger writtenCount;
		private AtomicBoolean overflowed;
		private int total;
		private ContextHolder progress;
		
		public VCardWriterThread(BackupService contextValue, List lookupKeysValue, boolean stripPhotosValue, ByteArrayOutputStream outputValue, AtomicInteger writeCountValue, AtomicBoolean stripPhotosRequiredValue, ContextHolder contextHolderValue, int totalValue)
		{
			context = contextValue;
			lookupKeys = lookupKeysValue;
			stripPhotos = stripPhotosValue;
			output = outputValue;
			writtenCount = writeCountValue;
			overflowed = stripPhotosRequiredValue;
			progress = contextHolderValue;
			total = totalValue;
		}

		@Override
		public void run()
		{
			for (String lookupKey : lookupKeys) {
				// The flag is checked before each fetch, so every thread stops soon after the cap
				// is crossed. Cards already written stay in the stream.
				if (!overflowed.get()) {
					byte[] vcardBytes = ContactVCard.fetchVCardBytes(context, lookupKey, stripPhotos);
					if (vcardBytes != null) {
						// The write, the count and the size test share one class-wide lock, so
						// whole cards never interleave and the test sees the full size.
						synchronized (VCardWriterThread.class) {
							output.write(vcardBytes, 0, vcardBytes.length);
							writtenCount.incrementAndGet();
							if (output.size() > ContactVCard.maxVCardDataSize) {
								overflowed.set(true);
							}
						}
					}
					synchronized (VCardWriterThread.class) {
						if (progress != null) {
							// Progress is sent when the count is a multiple of 10, for example
							// after the 10th, 20th and 30th card. A failed fetch leaves the count
							// unchanged, so the same report can be sent again.
							if (writtenCount.get() % 10 == 0) {
								BackupService.updateProgress(progress.context, writtenCount.get(), total);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Collects the raw contact ids that have at least one phone or email row, each id once, in
	 * cursor order. Rows whose id cannot be read are skipped.
	 */
	private static ArrayList<Long> loadRawContactIds(ContactSyncService context)
	{
		ArrayList<Long> rawContactIds = new ArrayList<Long>();
		String[] projection = { ContactsContract.Data.RAW_CONTACT_ID };
		String selection = "mimetype IN ('vnd.android.cursor.item/phone_v2','vnd.android.cursor.item/email_v2')";

		Cursor cursor = context.getContentResolver().query(ContactVCard.dataUri, projection, selection, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				try {
					long id = cursor.getLong(0);
					if (!rawContactIds.contains(id)) {
						rawContactIds.add(id);
					}
				}
				catch (Exception ignored) { }
			}
			cursor.close();
		}
		return rawContactIds;
	}

	/**
	 * Lists every distinct non-empty lookup key from the contacts table. Keys that fail to read
	 * are skipped, and a null cursor gives an empty list.
	 */
	private static ArrayList<String> loadLookupKeys(BackupService context)
	{
		ArrayList<String> lookupKeys = new ArrayList<String>();
		Uri uri = ContactsContract.Contacts.CONTENT_URI;

		if (uri != null) {
			String[] projection = { ContactsContract.Contacts.LOOKUP_KEY };
			Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					try {
						String key = cursor.getString(0);
						if (!TextUtils.isEmpty(key) && !lookupKeys.contains(key)) {
							lookupKeys.add(key);
						}
					}
					catch (Exception ignored) { }
				}
				cursor.close();
			}
		}
		return lookupKeys;
	}

	/**
	 * Builds a Contact from the raw contact's rows and returns it only if it has a phone number or
	 * email; otherwise, or on any exception, it returns null. As an example, given name Ann,
	 * family name Lee, two valid numbers and one invalid email give a fieldCount of 3. The second
	 * number adds no count and the email is dropped.
	 */
	private static Contact loadContactDetails(ContactSyncService context, long rawContactId, String countryCode)
	{
		Cursor dataCursor = null;
		try {
			String[] projection = ContactVCard.dataProjection;
			String selection = "raw_contact_id=?";
			selection += " AND mimetype IN (";
			selection += "'vnd.android.cursor.item/name'";
			selection += ",'vnd.android.cursor.item/phone_v2'";
			selection += ",'vnd.android.cursor.item/email_v2'";
			selection += ",'vnd.android.cursor.item/postal-address_v2'";
			selection += ",'vnd.android.cursor.item/website'";
			selection += ",'vnd.android.cursor.item/organization')";

			dataCursor = context.getContentResolver().query(ContactVCard.dataUri, projection, selection, new String[] { String.valueOf(rawContactId) }, null);
			if (dataCursor != null) {
				Contact contact = new Contact(rawContactId);

				while (dataCursor.moveToNext()) {
					String mimeTypeValue = dataCursor.getString(0);
					if (mimeTypeValue != null) {
						if (mimeTypeValue.equals("vnd.android.cursor.item/name")) {
							String givenName = dataCursor.getString(2);
							String familyName = dataCursor.getString(3);
							String middleName = dataCursor.getString(5);
							
							if (!TextUtils.isEmpty(givenName)) {
								contact.givenName = givenName;
								contact.fieldCount++;
							}

							// The middle name goes before the family name, so middle Ann with
							// family Lee gives Ann Lee.
							if (!TextUtils.isEmpty(familyName) && !TextUtils.isEmpty(middleName)) {
								contact.familyName = middleName + " " + familyName;
							}
							else if (!TextUtils.isEmpty(familyName)) {
								contact.familyName = familyName;
							}
							else {
								if (!TextUtils.isEmpty(middleName)) {
									contact.familyName = middleName;
									contact.fieldCount++;
								}
								// A lone middle name is counted here, and a row with neither name
								// adds nothing more, so both cases skip the increment below.
								continue;
							}
						}
						else if (mimeTypeValue.equals("vnd.android.cursor.item/phone_v2")) {
							String number = dataCursor.getString(1);
							// A number counts only when formatE164 gives a non-null
							// result.
							String formatted = PhoneNumberHelper.formatE164(number, countryCode);
							if (formatted != null) {
								// Only the first entry of each kind counts as a field
								if (contact.phoneNumbers != null) {
									contact.phoneNumbers.add(formatted);
									continue;
								}
								else {
									ArrayList numbers = new ArrayList();
									numbers.add(formatted);
									contact.phoneNumbers = numbers;
								}
							}
							else {
								continue;
							}
						}
						else if (mimeTypeValue.equals("vnd.android.cursor.item/email_v2")) {
							String emailValue = dataCursor.getString(1);
							emailValue = (emailValue != null) ? emailValue.trim() : null;
							// The email is trimmed and must match the platform's email pattern;
							// anything else is skipped without counting.
							boolean isValid = emailValue != null && Patterns.EMAIL_ADDRESS.matcher(emailValue).matches();
							if (isValid) {
								if (contact.emailAddresses != null) {
									contact.emailAddresses.add(emailValue);
									continue;
								}
								else {
									ArrayList emails = new ArrayList();
									emails.add(emailValue);
									contact.emailAddresses = emails;
								}
							}
							else {
								continue;
							}
						}
						else if (mimeTypeValue.equals("vnd.android.cursor.item/postal-address_v2")) {
							String formatted = dataCursor.getString(1);
							if (!TextUtils.isEmpty(formatted)) {
								if (contact.postalAddresses != null) {
									contact.postalAddresses.add(formatted);
									continue;
								}
								else {
									ArrayList addresses = new ArrayList();
									addresses.add(formatted);
									contact.postalAddresses = addresses;
								}
							}
							else {
								continue;
							}
						}
						else if (mimeTypeValue.equals("vnd.android.cursor.item/website")) {
							String url = dataCursor.getString(1);
							if (!TextUtils.isEmpty(url)) {
								if (contact.websites != null) {
									contact.websites.add(url);
									continue;
								}
								else {
									ArrayList sites = new ArrayList();
									sites.add(url);
									contact.websites = sites;
								}
							}
							else {
								continue;
							}
						}
						else if (mimeTypeValue.equals("vnd.android.cursor.item/organization")) {
							String company = dataCursor.getString(1);
							String titleFirst = dataCursor.getString(4);
							String titleLast = dataCursor.getString(5);
							
							if (!TextUtils.isEmpty(company)) {
								contact.organization = company;
							}
							if (!TextUtils.isEmpty(titleFirst) && !TextUtils.isEmpty(titleLast)) {
								contact.organizationTitle = titleFirst + " " + titleLast;
							}
							else if (!TextUtils.isEmpty(titleFirst)) {
								contact.organizationTitle = titleFirst;
							}
							else if (!TextUtils.isEmpty(titleLast)) {
								contact.organizationTitle = titleLast;
							}

							// The organization counts once if it has a company or both title
							// parts. A single title part sets organizationTitle without counting.
							if (!TextUtils.isEmpty(company) || (!TextUtils.isEmpty(titleFirst) && !TextUtils.isEmpty(titleLast))) {
								contact.fieldCount++;
							}
							continue;
						}
						else {
							continue;
						}
						// Only a name row with a family name and each entry that creates a new
						// list reach this increment.
						contact.fieldCount++;
					}
				}

				if (contact.phoneNumbers != null || contact.emailAddresses != null) {
					String regionCode = countryCode;
					
					if (contact.phoneNumbers != null) {
						for (String currentNumber : contact.phoneNumbers) {
							// The region of the first number with a non-empty region code wins. If
							// none has one, the default country code passed in is kept.
							String region = PhoneNumberHelper.getRegionCode(currentNumber);
							if (!TextUtils.isEmpty(region)) {
								regionCode = region;
								break;
							}
						}
					}
					
					contact.region = regionCode;
					return contact;
				}
			}
		}
		catch (Exception ignored) { }
		finally {
			if (dataCursor != null && !dataCursor.isClosed()) {
				dataCursor.close();
			}
		}
		return null;
	}

	/**
	 * Reads one contact's vCard through the content resolver, makes it end with CRLF and, if
	 * asked, strips PHOTO, LOGO and SOUND properties. It returns null for an empty card or on any
	 * exception.
	 */
	private static byte[] fetchVCardBytes(BackupService context, String lookupKey, boolean excludePhotos)
	{
		AssetFileDescriptor assetFd = null;
		try {
			Uri vcardItemUri = Uri.withAppendedPath(ContactVCard.vcardUri, lookupKey);
			if (vcardItemUri != null) {
				assetFd = context.getContentResolver().openAssetFileDescriptor(vcardItemUri, "r");
				if (assetFd != null) {
					FileInputStream inputStream = assetFd.createInputStream();
					if (inputStream != null) {
						// The buffer is sized from the descriptor's declared length. An unknown
						// length of -1 makes the allocation throw, which ends in null.
						byte[] buffer = new byte[(int)assetFd.getLength()];
						boolean hasContent = false;
						// A read may return less than asked, so reading goes on until the buffer is
						// full or the stream ends.
						int read = 0;
						int n;
						while (read < buffer.length && (n = inputStream.read(buffer, read, buffer.length - read)) > 0) {
							read += n;
						}

						if (read > 0) {
							hasContent = true;
							
							// Make sure the card ends with CRLF
							if (buffer[buffer.length - 2] != 13 || buffer[buffer.length - 1] != 10) {
								byte[] bufferWithNewline = new byte[buffer.length + 2];
								System.arraycopy(buffer, 0, bufferWithNewline, 0, buffer.length);
								System.arraycopy(new byte[] { 13, 10 }, 0, bufferWithNewline, buffer.length, 2);
								buffer = bufferWithNewline;
							}

							if (excludePhotos) {
								// Removes PHOTO, LOGO and SOUND properties including their folded lines
								if (ContactVCard.photoPattern == null) {
									// The pattern matches a CRLF and a PHOTO, LOGO or SOUND name
									// ending in a colon or semicolon. With DOTALL it then takes
									// the shortest text up to a CRLF followed by a non-space,
									// which swallows folded lines because they start with a space.
									// The replacement $1$2 puts back the leading CRLF and the
									// first character of the next property.
									ContactVCard.photoPattern = Pattern.compile("(\r\n)(?:PHOTO|LOGO|SOUND)(?::|;)(?:.*?)(?:\r\n)([^ ])", Pattern.DOTALL);
								}

								String vCardString = new String(buffer, "UTF-8");
								boolean removed = false;
								boolean found;

								// Each pass rescans from the start and replaces one match, so a
								// card with a photo and a logo takes three scans.
								do {
									Matcher photoMatcher = ContactVCard.photoPattern.matcher(vCardString);
									found = photoMatcher.find();
									
									if (found) {
										vCardString = photoMatcher.replaceFirst("$1$2");
										removed = true;
									}
								} while (found);

								if (removed) {
									buffer = vCardString.getBytes("UTF-8");
								}
							}
						}
						inputStream.close();

						if (hasContent) {
							return buffer;
						}
					}
				}
			}
		}
		catch (Exception ignored) { }
		finally {
			// Closing the descriptor also releases the file of a stream that an exception left open.
			try {
				if (assetFd != null) {
					assetFd.close();
				}
			}
			catch (IOException ignored) { }
		}
		return null;
	}

	/**
	 * Returns the number of rows in the contacts table, or 0 when the query gives no cursor.
	 */
	public static int countContacts(IntentService context)
	{
		Uri uri = ContactsContract.Contacts.CONTENT_URI;

		if (uri != null) {
			String[] projection = { ContactsContract.Contacts.LOOKUP_KEY };
			Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
			if (cursor != null) {
				int count = cursor.getCount();
				cursor.close();
				return count;
			}
		}
		return 0;
	}

	/**
	 * 9437184 bytes is 9 × 1024 × 1024, compared against the uncompressed output.
	 */
	private static final int maxVCardDataSize = 9437184;

	/**
	 * Holds the service used for progress reports. Writer threads skip reporting when the holder
	 * is null.
	 */
	public static final class ContextHolder
	{
		public BackupService context;

		public ContextHolder() { }
		
		public ContextHolder(BackupService contextValue)
		{
			this();
			context = contextValue;
		}
	}
}
