/*
 * Maps one input to one output; serves as a projection, predicate, key or sort value.
 */
package core.linq;

public interface Selector<Tin, Tout>{
    public Tout call(Tin item);
}
