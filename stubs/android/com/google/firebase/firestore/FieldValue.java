// Stand-in for Firebase Firestore (com.google.firebase.firestore): array changes for update().
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FieldValue {
    private final boolean union;
    private final List<Object> elements;

    private FieldValue(boolean union, Object... elements) {
        this.union = union;
        this.elements = Arrays.asList(elements);
    }

    /** Adds each element that the array does not hold yet (equal field values count as held). */
    public static FieldValue arrayUnion(Object... elements) {
        return new FieldValue(true, elements);
    }

    /** Removes every copy of each element. */
    public static FieldValue arrayRemove(Object... elements) {
        return new FieldValue(false, elements);
    }

    Object apply(Object array) {
        List<Object> list = array instanceof List ? new ArrayList<>((List<?>) array) : new ArrayList<>();
        for (Object element : elements) {
            Object value = Values.encode(element);
            if (!union) {
                list.removeAll(Collections.singleton(value));
            } else if (!list.contains(value)) {
                list.add(value);
            }
        }
        return list;
    }
}
