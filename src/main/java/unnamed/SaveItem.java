/*
 * Base saved record: writeTo puts a one-byte marker, and readFrom accepts a buffer only when its
 * next byte matches that marker. A negative marker skips both steps, and onUpdate does nothing
 * here.
 */
package unnamed;

import java.nio.ByteBuffer;

public class SaveItem
{
    protected byte marker = 100;
    
    protected int itemId;

    public SaveItem(int itemId) {
        super();
        this.itemId = itemId;
    }

    public void onUpdate() {
        
    }

    public boolean readFrom(ByteBuffer buffer) {
        return buffer != null && (marker < 0 || (buffer.get() == marker));
    }

    public boolean writeTo(ByteBuffer buffer) {
        if (marker >= 0) {
            buffer.put(marker);
        }
        return true;
    }
}
