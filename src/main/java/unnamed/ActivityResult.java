/*
 * Value object pairing an activity result code with its optional Intent. equals and hashCode both
 * treat a null data Intent as a valid value, so two results with the same code and null data are
 * equal and hash alike.
 */
package unnamed;

import android.content.Intent;

public class ActivityResult {
    public Intent data;
    public int resultCode;

    public ActivityResult(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override // java.lang.Object
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ActivityResult)) {
            return false;
        }
        ActivityResult activityResult = (ActivityResult) other;
        if (this.resultCode != activityResult.resultCode) {
            return false;
        }
        Intent intent = this.data;
        Intent intent2 = activityResult.data;
        // Null-safe data comparison: both null counts as equal, while one null and one non-null
        // does not.
        return intent != null ? intent.equals(intent2) : intent2 == null;
    }

    @Override // java.lang.Object
    public int hashCode() {
        // Result code times 31 plus the Intent's hash, with 0 for null data; for example,
        // resultCode 1 with null data hashes to 31.
        int i = this.resultCode * 31;
        Intent intent = this.data;
        return i + (intent != null ? intent.hashCode() : 0);
    }

    @Override // java.lang.Object
    public String toString() {
        return new StringBuilder().append("ActivityResult{resultCode=").append(this.resultCode).append(", data=").append(this.data).append('}').toString();
    }
}
