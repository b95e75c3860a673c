/*
 * Treats the items held by AbstractFilter as a block list: an event passes only when it is absent
 * from the set being checked.
 */
package app.header;

import java.util.HashMap;
import java.util.HashSet;

public class BlacklistFilter extends AbstractFilter {

    public BlacklistFilter(HashSet<String> events, HashMap<String, HashSet<String>> eventPairs) {
        super(events, eventPairs);
    }

    @Override
    public boolean isAllowed(String event) {
        return !this.items.contains(event);
    }

    @Override
    public boolean isAllowedIn(HashSet<String> events, String event) {
        return !events.contains(event);
    }
}
