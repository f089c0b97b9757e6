/*
 * Calls Context.getDrawable, which exists only from API 21 on.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;

class ContextHelperApi21
{
	public static Drawable getDrawable(Context context, int id)
	{
		return context.getDrawable(id);
	}
}
