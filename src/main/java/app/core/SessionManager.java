package app.core;

import android.content.Context;

import com.parse.Parse;
import com.parse.ParseCrashReporting;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.ixratra.ixratra.R;

/**
 * Sets up the Parse SDK, restores the current user and installation, and registers the push
 * receiver.
 */
final public class SessionManager extends ParseBackend implements ParseInitializer
{
	
	private static final byte[] encodedData =
	{
	    (byte) 0x76, (byte) 0x8D, (byte) 0x3B, (byte) 0xD5,
	    (byte) 0xF5, (byte) 0xF9, (byte) 0x02, (byte) 0x10,
	    (byte) 0xCC, (byte) 0x01, (byte) 0x16, (byte) 0xEB,
	    (byte) 0xF8, (byte) 0x09, (byte) 0xEC, (byte) 0x30,
	    (byte) 0xC6, (byte) 0x16, (byte) 0x13, (byte) 0xE0,
	    (byte) 0xE3, (byte) 0xEF, (byte) 0xF1, (byte) 0x21, 
	    (byte) 0x06, (byte) 0xD4, (byte) 0xF2, (byte) 0xF0,
	    (byte) 0x20, (byte) 0xD9, (byte) 0x3E, (byte) 0xD3,
	    (byte) 0xE4, (byte) 0xF9, (byte) 0x1E, (byte) 0xCF,

	    (byte) 0x2B, (byte) 0xFC, (byte) 0x07, (byte) 0xC5,
	    (byte) 0xFA, (byte) 0x24, (byte) 0xC4, (byte) 0x03, 
	    (byte) 0xEF, (byte) 0xF4, (byte) 0xE9, (byte) 0x14, 
	    (byte) 0x18, (byte) 0xE2, (byte) 0xD9, (byte) 0x2D,
	    (byte) 0xC8, (byte) 0xFC, (byte) 0x13, (byte) 0xFA, 
	    (byte) 0xD4, (byte) 0xFF, (byte) 0x1E, (byte) 0xF5,

	    (byte) 0x02, (byte) 0xF0, (byte) 0x18, (byte) 0xE0, 
	    (byte) 0xE3, (byte) 0xE8, (byte) 0x18, (byte) 0xFF,
	    (byte) 0xE9, (byte) 0xE5, (byte) 0x13, (byte) 0xE5,
	    (byte) 0x02, (byte) 0x35, (byte) 0xC2, (byte) 0xEB, 
	    (byte) 0x1D, (byte) 0xEB, (byte) 0x29, (byte) 0xD9,
	    (byte) 0x05, (byte) 0x05
	};
	
	// Each output byte is derived from the previous one and the next byte of encodedData
	private static String decode(int end, int jump, int v) 
	{
		// The three arguments choose where reading starts in encodedData, how many characters come
		// out, and the first character.
		int offset = 42 - (39 * jump);
		int length = 40 - (4 * end);
		int start = 100 - (20 * v);
		int index = -1;
		byte[] source = encodedData;
		byte[] dest = new byte[length];
		int a = length - 1;
		// Each character after the first is the previous one minus the next table byte minus 6,
		// kept to 8 bits.
		while(true)
		{
			index++;
			dest[index] = (byte)start;
			if(index == a)
				return new String(dest, 0);
			offset++;
			start = start - source[offset] - 6;
		}
	}
	
	protected SessionManager(Context masterContext)
	{
		context = masterContext;
		
		// Enable Parse crash reporting
        ParseCrashReporting.enable(masterContext);
        
		// Both strings are derived from the same table entry, so changing any table byte changes
		// both.
		String first = decode(encodedData[9] - 1, encodedData[9], encodedData[9] - 1).intern();
		String second = decode(encodedData[9] - 1, encodedData[9] - 1, encodedData[9]).intern();
		
        // Initialize parse
        Parse.initialize(new Parse.Configuration.Builder(masterContext).applicationId(first).clientKey(second).server(masterContext.getString(R.string.parse_server_url)).build());
        
        // Cache current user data
        ParseUser user = ParseUser.getCurrentUser();
        
        // If valid user...
        if(user != null && user.isAuthenticated())
        {
        
        	// Store object reference and object id
        	currentUser = user;
        	userObjectId = currentUser.getObjectId();
        }

        // Prepare installation for the current user, if any
        buildInstallation(userObjectId);
        

	}

	/*
	 * A returning user's installation is saved again with its owner, so push reaches
	 * this device and the requests find it cached.
	 */
	@Override
	public void initialize()
	{
		if(isReady())
		{
			final ParseInstallation installation = buildInstallation(userObjectId);
			installation.saveInBackground(new SaveCallback()
			{
				@Override
				public void done(ParseException e)
				{
					if(e == null)
					{
						cachedInstallation = installation;
						installationId = installation.getInstallationId();
					}
				}
			});
		}
	}

	/*
	 * Logs out and forgets the saved installation.
	 */
	@Override
	public void reset()
	{
		logOut();
		cachedInstallation = null;
		installationId = null;
	}
}
