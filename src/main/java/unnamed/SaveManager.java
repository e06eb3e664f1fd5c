/*
 * Keeps a single registry of saved items and game states and moves them to and from one byte
 * buffer stored under "gameState". ensureInstance must run first: it creates the singleton and
 * registers it as an application module, and update and load then use instance without a null
 * check. Each update adds any pending puzzle state, calls onUpdate on every item and reads the
 * stored buffer. It then reselects the remembered state id if no state is current, and writes
 * everything back only when the read succeeded. The buffer holds the version, the current state
 * id, then one length-prefixed record per item.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import eu.bl.common.base.BaseApplication;
import eu.bl.common.base.Globals;

public class SaveManager
{
    protected int version;
    protected ArrayList items;
    protected ArrayList states;

    public static SaveManager instance = null;

    public GameMode currentState;
    public int currentStateId;
    public PuzzleState pendingSave;

    public static void update() {
        SaveManager mgr = instance;
        ArrayList items = mgr.items;
        // pendingSave is added once and then cleared.
        if (mgr.pendingSave != null) {
            items.add(mgr.pendingSave);
            mgr.pendingSave = null;
        }
        int i=0, count = items.size();
        for(; i<count; i++) {
            ((SaveItem) items.get(i)).onUpdate();
        }
        boolean success = load();
        for(i=0, count = items.size(); i<count; i++) {
            items.get(i);
        }
        if (mgr.currentState == null) {
            mgr.selectState(mgr.currentStateId);
        }
        if (success) {
            save();
        }
    }

    public final SaveItem findItem(int itemId) {
        int i=0, count = items.size();
        SaveItem item;
        for(; i<count; i++) {
            if ((item = (SaveItem) items.get(i)).itemId == itemId) {
                return item;
            }
        }
        return null;
    }

    public final GameMode findState(int stateId) {
        int i=0, count = states.size();
        GameMode state;
        for(; i<count; i++) {
            if ((state = (GameMode) states.get(i)).itemId == stateId) {
                return state;
            }
        }
        return null;
    }
    
    /**
     * An unknown id changes neither currentStateId nor currentState.
     */
    public final void selectState(int id) {
        GameMode state = findState(id);
        if (state != null) {
            currentStateId = id;
            currentState = state;
        }
    }
    
    private SaveManager() {
        this.version = 2;
        this.items = new ArrayList();
        this.states = new ArrayList();
    }
    
    public static void ensureInstance() {
        if (instance == null) {
            instance = new SaveManager();
            BaseApplication.instance.modules.add(instance);
        }
    }
    
    /**
     * The first state added becomes current under its level. Every state also goes into items, so
     * it is updated, written and read like any other record.
     */
    public final void addState(GameMode state) {
            if (currentState == null) {
                currentState = state;
                currentStateId = state.getLevel();
            }
            states.add(state);
            items.add(state);
    }
    
    public static void save() {
        if (instance != null) {
            // Writing past bufferSize throws BufferOverflowException, which is not caught here.
            ByteBuffer buffer = ByteBuffer.allocate(BaseApplication.instance.bufferSize);
            instance.writeItems(buffer);
            Globals.store("gameState", buffer);
        }
    }
    
    /**
     * True when a stored buffer exists for this version and every record in it was read.
     */
    protected static boolean load() {
        ByteBuffer buffer = Globals.load("gameState", instance.version);
        return (buffer != null) && instance.readItems(buffer) == 0;
    }

    protected final void writeItems(ByteBuffer buffer) {
        Globals.writeVersion(buffer, version);
        // readItems reads this int first and passes it to selectState.
        buffer.putInt(currentStateId);
        int i=0, count = items.size();
        for (; i<count; i++) {
            writeItem((SaveItem) items.get(i), buffer);
        }
    }
    
    // Record layout: payload length, item id, payload. Rolled back if the item writes nothing.
    protected final boolean writeItem(SaveItem item, ByteBuffer buffer) {
        if (item != null) {
            int pos = buffer.position();
            buffer.putInt(0);
            buffer.putInt(item.itemId);
            if (item.writeTo(buffer)) {
                int pos2 = buffer.position();
                // Fills the length slot with the payload size, leaving out the 8 header bytes. For
                // example, a record started at 10 whose item writes only its marker ends at 19 and
                // stores 19-10-8 = 1.
                buffer.putInt(pos, pos2-pos-8);
                return true;
            }
            buffer.position(pos);
        }
        return false;
    }
    
    /**
     * A malformed record ends reading, keeping the items read so far, and returns 1.
     */
    protected final int readItems(ByteBuffer buffer)
    {
        try
        {
            int value = buffer.getInt();
            selectState(value);
            while (buffer.hasRemaining())
            {
                int size = buffer.getInt();
                value = buffer.getInt();
                // The view covers only size bytes of the same array, so an item cannot read into
                // the next record. The outer position then skips size bytes, however many the item
                // consumed.
                ByteBuffer subBuffer = ByteBuffer.wrap(buffer.array(), buffer.arrayOffset() + buffer.position(), size);
                // Records whose id matches no item are skipped, and readItem's result is ignored.
                readItem(value, subBuffer);
                buffer.position(buffer.position() + size);
            }
        }
        catch (Throwable e) {
            // Underflow, a size past the array end, or any exception an item throws ends up here.
            return 1;
        }
        return 0;
    }
    
    protected final boolean readItem(int itemId, ByteBuffer buffer) {
        int i=0, count = items.size();
        SaveItem item;
        for (; i<count; i++) {
            if ((item = (SaveItem) items.get(i)).itemId == itemId) {
                return item.readFrom(buffer);
            }
        }
        return false;
    }
}
