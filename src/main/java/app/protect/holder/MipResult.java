package app.protect.holder;

/** A result handed back by an MIP request: the item list, label descriptor or protection handler it got. */
public interface MipResult {
}
