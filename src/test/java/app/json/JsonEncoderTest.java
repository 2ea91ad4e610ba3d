package app.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import app.json.writer.EncodingException;
import app.json.writer.ObjectEncoder;
import java.io.IOException;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonEncoderTest {

    private final JsonEncoderBuilder builder = new JsonEncoderBuilder();

    private String encode(Object value) throws IOException {
        StringWriter out = new StringWriter();
        new JsonEncoder(builder).encode(value, out);
        return out.toString();
    }

    @Test
    public void encodesMapWithScalarsDateListAndRegisteredObject() throws IOException {
        builder.objectEncoders.put(Point.class, (ObjectEncoder<Point>) (point, writer) -> writer.putInt("x", point.x).putLong("y", point.y));
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("name", "quitter");
        map.put("ok", true);
        map.put("count", 42);
        map.put("at", new Date(0));
        map.put("list", Arrays.asList(1.5, "a", false));
        map.put("point", new Point(1, 2));
        assertEquals("{\"name\":\"quitter\",\"ok\":true,\"count\":42,\"at\":\"1970-01-01T00:00:00.000Z\","
                + "\"list\":[1.5,\"a\",false],\"point\":{\"x\":1,\"y\":2}}", encode(map));
    }

    @Test
    public void arraysOfEachKindAndByteArraysAsBase64() throws IOException {
        Object[] arrays = {new int[]{1, 2}, new long[]{3L}, new double[]{0.5}, new boolean[]{true},
                new Integer[]{4}, new Object[]{"s", null}, new byte[]{1, 2, 3}};
        assertEquals("[[1,2],[3],[0.5],[true],[4],[\"s\",null],\"AQID\"]", encode(arrays));
    }

    @Test
    public void mapWithNonStringKeyFails() {
        EncodingException e = assertThrows(EncodingException.class, () -> encode(Collections.singletonMap(7, "x")));
        assertEquals("Only String keys are currently supported in maps, got 7 of type class java.lang.Integer instead.", e.getMessage());
        assertTrue(e.getCause() instanceof ClassCastException);
    }

    @Test
    public void enumsAreWrittenByName() throws IOException {
        assertEquals("[\"SECONDS\"]", encode(Collections.singletonList(TimeUnit.SECONDS)));
    }

    @Test
    public void unsupportedTypeFails() {
        EncodingException e = assertThrows(EncodingException.class, () -> encode(Collections.singletonList(new Object())));
        assertEquals("Couldn't find encoder for type java.lang.Object", e.getMessage());
    }

    @Test
    public void nullsAreWrittenUnlessIgnored() throws IOException {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("a", null);
        map.put("b", Collections.singletonList(null));
        assertEquals("{\"a\":null,\"b\":[null]}", encode(map));
        builder.ignoreNullValues = true;
        assertEquals("{\"b\":[null]}", encode(map));
    }

    @Test
    public void stringsAreEscaped() throws IOException {
        assertEquals("[\"q\\\"b\\\\n\\n\\t\\u0001\\u2028\"]", encode(Collections.singletonList("q\"b\\n\n\t\u0001\u2028")));
    }
}
