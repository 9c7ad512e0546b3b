// Stand-in for Realm (io.realm.RealmQuery): in-memory, for the process.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

/**
 * Conditions read the model's declared fields (walking superclasses) by the names given, e.g.
 * "category_id", "is_favorite". Conditions are joined by AND, and AND binds tighter than or();
 * not() negates the next condition or group. Numbers compare by value; other values compare by
 * their text. Several sort calls sort by the first, then the next.
 */
public class RealmQuery<E> {
    private static final Map<String, Field> FIELDS = new ConcurrentHashMap<>();
    private final Class<E> type;
    private final ArrayDeque<Object[]> groups = new ArrayDeque<>();
    private Predicate<Object> any;
    private Predicate<Object> term;
    private boolean not;
    private Comparator<Object> order;

    RealmQuery(Class<E> type) {
        this.type = type;
    }

    public RealmQuery<E> equalTo(String field, String value) {
        return equalTo(field, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String field, String value, Case casing) {
        return test(field, v -> same(v, value, casing));
    }

    public RealmQuery<E> equalTo(String field, Boolean value) {
        return test(field, v -> same(v, value, Case.SENSITIVE));
    }

    public RealmQuery<E> equalTo(String field, Integer value) {
        return test(field, v -> same(v, value, Case.SENSITIVE));
    }

    public RealmQuery<E> equalTo(String field, Long value) {
        return test(field, v -> same(v, value, Case.SENSITIVE));
    }

    public RealmQuery<E> notEqualTo(String field, String value) {
        return test(field, v -> !same(v, value, Case.SENSITIVE));
    }

    public RealmQuery<E> in(String field, String[] values) {
        return test(field, v -> {
            for (String s : values) if (same(v, s, Case.SENSITIVE)) return true;
            return false;
        });
    }

    public RealmQuery<E> contains(String field, String value) {
        return contains(field, value, Case.SENSITIVE);
    }

    public RealmQuery<E> contains(String field, String value, Case casing) {
        return test(field, v -> v != null && text(v, casing).contains(text(value, casing)));
    }

    public RealmQuery<E> beginsWith(String field, String value) {
        return beginsWith(field, value, Case.SENSITIVE);
    }

    public RealmQuery<E> beginsWith(String field, String value, Case casing) {
        return test(field, v -> v != null && text(v, casing).startsWith(text(value, casing)));
    }

    public RealmQuery<E> isNotEmpty(String field) {
        return test(field, v -> v != null && !(v instanceof String && ((String) v).isEmpty())
                && !(v instanceof java.util.Collection && ((java.util.Collection<?>) v).isEmpty()));
    }

    public RealmQuery<E> greaterThan(String field, int value) {
        return greaterThan(field, (long) value);
    }

    public RealmQuery<E> greaterThan(String field, long value) {
        // A field that does not hold a number simply fails this test in this stub, where Realm
        // throws IllegalArgumentException for the type mismatch when the condition is added.
        return test(field, v -> v instanceof Number && ((Number) v).doubleValue() > value);
    }

    public RealmQuery<E> not() {
        not = !not;
        return this;
    }

    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> or() {
        Predicate<Object> t = term != null ? term : o -> true;
        any = any == null ? t : any.or(t);
        term = null;
        return this;
    }

    public RealmQuery<E> beginGroup() {
        groups.push(new Object[]{any, term, not});
        any = null;
        term = null;
        not = false;
        return this;
    }

    @SuppressWarnings("unchecked")
    public RealmQuery<E> endGroup() {
        Predicate<Object> group = built();
        Object[] saved = groups.pop();
        any = (Predicate<Object>) saved[0];
        term = (Predicate<Object>) saved[1];
        not = (Boolean) saved[2];
        return add(group);
    }

    public RealmQuery<E> sort(String field) {
        return sort(field, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String field, Sort sortOrder) {
        return sort(new String[]{field}, new Sort[]{sortOrder});
    }

    public RealmQuery<E> sort(String[] fields, Sort[] sortOrders) {
        for (int i = 0; i < fields.length; i++) {
            Field f = field(type, fields[i]);
            Comparator<Object> c = (a, b) -> compare(read(f, a), read(f, b));
            if (sortOrders[i] == Sort.DESCENDING) c = c.reversed();
            order = order == null ? c : order.thenComparing(c);
        }
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(type, built(), order);
    }

    /** Loaded at once; the listeners added next get one call, as when the real query completes. */
    public RealmResults<E> findAllAsync() {
        RealmResults<E> results = findAll();
        results.loading = true;
        if (results.looper != null) Realm.post(results.looper, results::loaded);
        return results;
    }

    public E findFirst() {
        List<E> rows = run(type, built(), order);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public long count() {
        return run(type, built(), null).size();
    }

    @SuppressWarnings("unchecked")
    static <E> List<E> run(Class<?> type, Predicate<Object> match, Comparator<Object> order) {
        List<E> rows = new ArrayList<>();
        for (Object o : Realm.table(type)) if (match.test(o)) rows.add((E) o);
        if (order != null) rows.sort(order);
        return rows;
    }

    private Predicate<Object> built() {
        Predicate<Object> t = term != null ? term : o -> true;
        return any == null ? t : any.or(t);
    }

    private RealmQuery<E> test(String name, Predicate<Object> valueTest) {
        Field f = field(type, name);
        return add(o -> valueTest.test(read(f, o)));
    }

    private RealmQuery<E> add(Predicate<Object> p) {
        if (not) p = p.negate();
        not = false;
        term = term == null ? p : term.and(p);
        return this;
    }

    private static Field field(Class<?> type, String name) {
        return FIELDS.computeIfAbsent(type.getName() + '#' + name, k -> {
            for (Class<?> c = type; c != null; c = c.getSuperclass()) {
                try {
                    Field f = c.getDeclaredField(name);
                    f.setAccessible(true);
                    return f;
                } catch (NoSuchFieldException ignored) {
                    // look in the superclass
                }
            }
            throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '"
                    + type.getSimpleName() + "'.");
        });
    }

    private static Object read(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Values of different types fall through to their text here, so comparing the string "5" with
     * an int field holding 5 matches; Realm instead throws IllegalArgumentException for a value
     * whose type does not match the field.
     */
    private static boolean same(Object a, Object b, Case casing) {
        if (a == null || b == null) return a == b;
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return text(a, casing).equals(text(b, casing));
    }

    private static String text(Object v, Case casing) {
        String s = String.valueOf(v);
        return casing == Case.INSENSITIVE ? s.toLowerCase(Locale.ROOT) : s;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a == b) return 0;
        if (a == null) return -1;
        if (b == null) return 1;
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return ((Comparable) a).compareTo(b);
    }
}
