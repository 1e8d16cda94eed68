/*
 * FIFO queue of non-null objects capped at a fixed size, where offering to a full queue evicts the
 * oldest entry. offer and pop both lock the list itself.
 */
package app.log;

import java.util.LinkedList;

public class BoundedQueue implements Cloneable {
    private LinkedList items = new LinkedList();
    private int capacity;

    public BoundedQueue(int n) {
        this.capacity = n;
    }

    public Object pop() {
        if (this.items == null) {
            return null;
        }
        synchronized (this.items) {
            if (this.items.size() <= 0) {
                return null;
            }
            return this.items.removeFirst();
        }
    }

    public boolean offer(Object obj) {
        if (this.items == null) {
            return false;
        }
        synchronized (this.items) {
            if (obj == null) {
                return false;
            }
            // when full, the oldest entry is dropped to make room
            if (this.items.size() == this.capacity && pop() == null) {
                // A capacity of 0 ends here, because pop on the empty list returns null, so such a
                // queue stores nothing.
                return false;
            }
            return this.items.add(obj);
        }
    }

    @Override
    public synchronized Object clone() {
        BoundedQueue self = new BoundedQueue(this.capacity);
        // Shallow copy: the new queue gets its own list, holding the same element references.
        self.items = (LinkedList) this.items.clone();
        return self;
    }
}
