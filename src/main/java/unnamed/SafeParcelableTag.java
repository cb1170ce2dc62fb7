/*
 * Parcelable record of a tag string, four flags and a Context carried as a wrapped binder. The
 * constructor unwraps the binder into the Context; writeToParcel wraps it again and writes every
 * value under its own field id between paired begin and finish calls on AndroidHelpers.
 */
package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.dynamic.IObjectWrapper$Stub;
import com.google.android.gms.dynamic.ObjectWrapper;

public final class SafeParcelableTag extends AbstractParcelable
{
    public static final Parcelable.Creator<SafeParcelableTag> CREATOR = new TagCreator(21);
    public final String tag;
    public final boolean firstFlag;
    public final boolean secondFlag;
    public final Context context;
    public final boolean thirdFlag;
    public final boolean fourthFlag;

    public SafeParcelableTag(
            String tag,
            boolean firstFlag,
            boolean secondFlag,
            IBinder binder,
            boolean thirdFlag,
            boolean fourthFlag
    ) {
        super(0);
        this.tag = tag;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        // The binder is turned into an object wrapper interface and unwrapped; the cast throws if
        // the wrapped object is not a Context.
        this.context = (Context) ObjectWrapper.unwrap(IObjectWrapper$Stub.asInterface(binder));
        this.thirdFlag = thirdFlag;
        this.fourthFlag = fourthFlag;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int header = AndroidHelpers.beginObjectHeader(dest, 20293);
        AndroidHelpers.writeStringField(dest, 1, this.tag, false);
        // Each flag is written as a 4-byte int after a header giving its field id and size 4, with
        // 1 for true and 0 for false.
        AndroidHelpers.writeSmallHeader(dest, 2, 4);
        dest.writeInt(this.firstFlag ? 1 : 0);
        AndroidHelpers.writeSmallHeader(dest, 3, 4);
        dest.writeInt(this.secondFlag ? 1 : 0);
        AndroidHelpers.writeBinderField(dest, 4, ((IBinder)ObjectWrapper.wrap(this.context)));
        AndroidHelpers.writeSmallHeader(dest, 5, 4);
        dest.writeInt(this.thirdFlag ? 1 : 0);
        AndroidHelpers.writeSmallHeader(dest, 6, 4);
        dest.writeInt(this.fourthFlag ? 1 : 0);
        // Takes the value beginObjectHeader returned, so the two calls must stay paired around all
        // six fields.
        AndroidHelpers.finishObjectHeader(dest, header);
    }
}
