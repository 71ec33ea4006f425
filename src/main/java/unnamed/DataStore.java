/*
 * Every call reloads the whole list from the serial id's PrefsStore as a JSON string and works on
 * it in memory. put and remove then write the whole list back. Items are matched by the id found
 * when each item is turned into a JSON tree, compared as strings, so K only needs a string form.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * A list of items (each with an "id" of type K) kept under one name in a widget instance's own
 * store (PrefsStore, by its serial id). Made as an anonymous subclass, so that it knows T:
 * {@code new DataStore<Item, String>("todo_list") {}}.
 */
public abstract class DataStore<T, K> {
    private final String name;
    private final Type listType;
    private final Gson gson = new Gson();

    protected DataStore(String name) {
        this.name = name;
        // T is read from the subclass's generic superclass, so the subclass must give concrete
        // type arguments; a raw subclass fails this cast at construction.
        Type item = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        this.listType = TypeToken.getParameterized(List.class, item).getType();
    }

    public List<T> getAll(String serialId) {
        List<T> items = gson.fromJson(new PrefsStore(serialId).getString(name, null), listType);
        // Gson gives null for a null string, so a name never saved yields a new empty list.
        return items == null ? new ArrayList<>() : items;
    }

    public T get(String serialId, K id) {
        for (T item : getAll(serialId)) {
            // Comparing String.valueOf(id) lets K be a number: id 7 matches a JSON id of 7 or "7",
            // since both read back as "7".
            if (String.valueOf(id).equals(idOf(item))) {
                return item;
            }
        }
        return null;
    }

    /** Adds the item, or replaces the one with its id. */
    public void put(String serialId, T item) {
        List<T> items = getAll(serialId);
        // An item whose id is null or missing never matches, so it is always appended.
        int index = indexOf(items, idOf(item));
        if (index >= 0) {
            items.set(index, item);
        } else {
            items.add(item);
        }
        // The whole list is serialised again, so a put costs a full read and a full write.
        new PrefsStore(serialId).put(name, gson.toJson(items));
    }

    public void remove(String serialId, K id) {
        List<T> items = getAll(serialId);
        int index = indexOf(items, String.valueOf(id));
        if (index >= 0) {
            items.remove(index);
            new PrefsStore(serialId).put(name, gson.toJson(items));
        }
    }

    private int indexOf(List<T> items, String id) {
        for (int i = 0; i < items.size(); i++) {
            if (id != null && id.equals(idOf(items.get(i)))) {
                return i;
            }
        }
        return -1;
    }

    private String idOf(T item) {
        // T must serialise to a JSON object, or this cast fails.
        JsonElement id = ((JsonObject) gson.toJsonTree(item)).get("id");
        return id == null || id.isJsonNull() ? null : id.getAsString();
    }
}
