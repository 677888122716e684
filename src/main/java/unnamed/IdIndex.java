package unnamed;

import java.util.HashMap;

/**
 * Maps a database row id to the core data URL of its export entity. Keys are longs, so int ids
 * are widened and find the same entry.
 */
final class IdIndex
{
    private final HashMap<Long, String> urls = new HashMap<Long, String>();

    final void put(long id, String url)
    {
        urls.put(Long.valueOf(id), url);
    }

    /**
     * null when no URL is stored for the id.
     */
    final String get(long id)
    {
        return urls.get(Long.valueOf(id));
    }
}
