/*
 * Writes values to, and reads them from, a big-endian binary stream built on DataOutputStream and
 * DataInputStream. Every Serializer built here either only writes or only reads. marshall and
 * StreamParcelableAdapter hand a writer to a model's serializeTo. unmarshall and
 * Creator.createFromParcel hand a reader to the model's createFromSerializer. Nullable values
 * carry a leading flag or count, and list elements carry a type tag, so the reader knows what
 * follows. Every stream or reflection error surfaces as an IllegalStateException built by fail.
 */
package com.vk.core.serialize;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A binary stream that models write themselves to ({@link StreamParcelable#serializeTo}) and are rebuilt from by
 * their {@code CREATOR} ({@link Creator#createFromSerializer}). Reads must follow the order of the writes.
 */
public final class Serializer {
    /**
     * Type tags that writeList puts before each element and readArrayList switches on. An
     * unrecognised tag reads back as null, just like NULL. Changing these numbers makes bytes
     * written earlier unreadable.
     */
    private static final int NULL = 0, INT = 1, LONG = 2, BOOLEAN = 3, DOUBLE = 4, STRING = 5, PARCELABLE = 6, SERIALIZABLE = 7;

    /**
     * Exactly one of out and in is non-null; the other stays null for the life of the instance.
     */
    private final DataOutputStream out;
    private final DataInputStream in;

    private Serializer(DataOutputStream out, DataInputStream in) {
        this.out = out;
        this.in = in;
    }

    /** A model written to and read from a Serializer; its class has a static {@code CREATOR} field. */
    public interface StreamParcelable {
        void serializeTo(Serializer s);
    }

    /** Rebuilds a model from a Serializer; also serves as its Parcelable creator. */
    public static abstract class Creator<T> implements Parcelable.Creator<T> {
        public abstract T createFromSerializer(Serializer s);

        @Override
        public T createFromParcel(Parcel source) {
            // Reads the byte array that StreamParcelableAdapter.writeToParcel wrote. No class name
            // precedes the model in that format, so the bytes go straight to createFromSerializer.
            return createFromSerializer(new Serializer(null, new DataInputStream(new ByteArrayInputStream(source.createByteArray()))));
        }
    }

    /** A StreamParcelable that is Parcelable through its serialized bytes. */
    public static abstract class StreamParcelableAdapter implements StreamParcelable, Parcelable {
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Calls serializeTo directly, with no class name first, which is the layout
            // Creator.createFromParcel reads back.
            serializeTo(new Serializer(new DataOutputStream(bytes), null));
            dest.writeByteArray(bytes.toByteArray());
        }
    }

    /**
     * Goes through writeStreamParcelable so the class name comes first, which lets unmarshall find
     * the CREATOR without knowing the type.
     */
    public static byte[] marshall(StreamParcelable value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new Serializer(new DataOutputStream(bytes), null).writeStreamParcelable(value);
        return bytes.toByteArray();
    }

    /**
     * The loader must see the model's class; when it is null, readStreamParcelable falls back to
     * this class's own loader.
     */
    public static <T extends StreamParcelable> T unmarshall(byte[] data, ClassLoader loader) {
        return new Serializer(null, new DataInputStream(new ByteArrayInputStream(data))).readStreamParcelable(loader);
    }

    private static RuntimeException fail(Exception e) {
        return new IllegalStateException("Serializer stream failed", e);
    }

    public void writeInt(int value) {
        try {
            out.writeInt(value);
        } catch (IOException e) {
            throw fail(e);
        }
    }

    public int readInt() {
        try {
            return in.readInt();
        } catch (IOException e) {
            throw fail(e);
        }
    }

    public void writeLong(long value) {
        try {
            out.writeLong(value);
        } catch (IOException e) {
            throw fail(e);
        }
    }

    public long readLong() {
        try {
            return in.readLong();
        } catch (IOException e) {
            throw fail(e);
        }
    }

    public void writeDouble(double value) {
        try {
            out.writeDouble(value);
        } catch (IOException e) {
            throw fail(e);
        }
    }

    public double readDouble() {
        try {
            return in.readDouble();
        } catch (IOException e) {
            throw fail(e);
        }
    }

    /**
     * A boolean takes four bytes, as the int 1 or 0; readBoolean treats any non-zero int as true.
     */
    public void writeBoolean(boolean value) {
        writeInt(value ? 1 : 0);
    }

    public boolean readBoolean() {
        return readInt() != 0;
    }

    /**
     * Writes a presence flag, then the text via writeUTF. writeUTF rejects text longer than 65535
     * encoded bytes with UTFDataFormatException, which surfaces through fail.
     */
    public void writeString(String value) {
        try {
            out.writeBoolean(value != null);
            if (value != null) out.writeUTF(value);
        } catch (IOException e) {
            throw fail(e);
        }
    }

    public String readString() {
        try {
            return in.readBoolean() ? in.readUTF() : null;
        } catch (IOException e) {
            throw fail(e);
        }
    }

    /**
     * A length of -1 marks null, and the reader turns any negative length back into null. An empty
     * array writes length 0 and reads back as an empty array, not null.
     */
    public void writeIntArray(int[] values) {
        writeInt(values == null ? -1 : values.length);
        if (values != null) for (int v : values) writeInt(v);
    }

    public int[] readIntArray() {
        int n = readInt();
        if (n < 0) return null;
        int[] values = new int[n];
        for (int i = 0; i < n; i++) values[i] = readInt();
        return values;
    }

    public void writeStringArray(String[] values) {
        writeInt(values == null ? -1 : values.length);
        if (values != null) for (String v : values) writeString(v);
    }

    public String[] readStringArray() {
        int n = readInt();
        if (n < 0) return null;
        String[] values = new String[n];
        for (int i = 0; i < n; i++) values[i] = readString();
        return values;
    }

    /**
     * Goes through writeList, so each string is preceded by a STRING or NULL tag.
     * readStringArrayList reads this format, not the one writeStringArray produces.
     */
    public void writeStringList(List<String> values) {
        writeList(values);
    }

    public ArrayList<String> readStringArrayList() {
        return readArrayList(null);
    }

    /**
     * Java-serializes the value into a buffer first so its byte count can be written ahead of it.
     * readSerializable reads that count, and a negative count means a model follows instead.
     */
    public void writeSerializable(Serializable value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream objects = new ObjectOutputStream(bytes)) {
                objects.writeObject(value);
            }
            out.writeInt(bytes.size());
            out.write(bytes.toByteArray());
        } catch (IOException e) {
            throw fail(e);
        }
    }

    /** Writes a model where a serializable is read back ({@link #readSerializable(ClassLoader)}). */
    public void writeSerializable(StreamParcelable value) {
        // The -1 in the size slot tells readSerializable(ClassLoader) that a class-named model
        // follows rather than Java-serialized bytes.
        writeInt(-1);
        writeStreamParcelable(value);
    }

    /**
     * Passes no loader, so a model written by writeSerializable(StreamParcelable) is looked up
     * through this class's own loader.
     */
    public <T extends Serializable> T readSerializable() {
        return readSerializable(null);
    }

    /** A serializable, or a model written as one (its class found through the loader). */
    @SuppressWarnings("unchecked")
    public <T> T readSerializable(ClassLoader loader) {
        try {
            int size = in.readInt();
            // Example: a stored size of -1 means a class-named model follows; a size of 120 means
            // 120 bytes of Java serialization follow.
            if (size < 0) return (T) readStreamParcelable(loader);
            byte[] data = new byte[size];
            in.readFully(data);
            try (ObjectInputStream objects = new ObjectInputStream(new ByteArrayInputStream(data))) {
                return (T) objects.readObject();
            }
        } catch (IOException | ClassNotFoundException e) {
            throw fail(e);
        }
    }

    /** Writes the model's class name, then the model; null writes an empty name. */
    public void writeStreamParcelable(StreamParcelable value) {
        // A null model writes only a false presence flag, so readStreamParcelable returns null
        // without reading anything more.
        writeString(value == null ? null : value.getClass().getName());
        if (value != null) value.serializeTo(this);
    }

    @SuppressWarnings("unchecked")
    public <T extends StreamParcelable> T readStreamParcelable(ClassLoader loader) {
        String name = readString();
        if (name == null) return null;
        try {
            // Initialises the class so that its static CREATOR exists. getField finds only public
            // fields, so CREATOR must be public.
            Class<?> type = Class.forName(name, true, loader != null ? loader : Serializer.class.getClassLoader());
            // A missing field throws NoSuchFieldException, which is reported through fail. A
            // CREATOR that is not a Creator throws ClassCastException, which is not wrapped.
            Creator<T> creator = (Creator<T>) type.getField("CREATOR").get(null);
            return creator.createFromSerializer(this);
        } catch (ReflectiveOperationException e) {
            throw fail(e);
        }
    }

    /**
     * Each element carries its own class name, so one list may mix model classes and may contain
     * nulls.
     */
    public void writeStreamParcelableList(List<? extends StreamParcelable> values) {
        writeInt(values == null ? -1 : values.size());
        if (values != null) for (StreamParcelable v : values) writeStreamParcelable(v);
    }

    public <T extends StreamParcelable> ArrayList<T> readStreamParcelableArrayList(ClassLoader loader) {
        int n = readInt();
        if (n < 0) return null;
        ArrayList<T> values = new ArrayList<>(n);
        for (int i = 0; i < n; i++) values.add(this.<T>readStreamParcelable(loader));
        return values;
    }

    /** As {@link #writeStreamParcelable}. */
    public void writeParcelable(StreamParcelable value) {
        writeStreamParcelable(value);
    }

    /** As {@link #writeList}: models that {@link #readArrayList} reads back. */
    public void writeParcelableList(List<? extends StreamParcelable> values) {
        writeList(values);
    }

    /** Writes a list of ints, longs, booleans, doubles, strings, models or serializables, each with its type. */
    public void writeList(List<?> values) {
        // Uses the same -1 convention for null as the arrays; each element is then written as a
        // tag followed by its value.
        writeInt(values == null ? -1 : values.size());
        if (values == null) return;
        for (Object v : values) {
            if (v == null) {
                writeInt(NULL);
            } else if (v instanceof Integer) {
                writeInt(INT);
                writeInt((Integer) v);
            } else if (v instanceof Long) {
                writeInt(LONG);
                writeLong((Long) v);
            } else if (v instanceof Boolean) {
                writeInt(BOOLEAN);
                writeBoolean((Boolean) v);
            } else if (v instanceof Double) {
                writeInt(DOUBLE);
                writeDouble((Double) v);
            } else if (v instanceof String) {
                writeInt(STRING);
                writeString((String) v);
            } else if (v instanceof StreamParcelable) {
                writeInt(PARCELABLE);
                writeStreamParcelable((StreamParcelable) v);
            } else {
                // Anything not matched above must be Serializable, or the cast throws
                // ClassCastException. Example: a Float matches no earlier branch, so it is stored
                // as Java-serialized bytes.
                writeInt(SERIALIZABLE);
                writeSerializable((Serializable) v);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <T> ArrayList<T> readArrayList(ClassLoader loader) {
        int n = readInt();
        if (n < 0) return null;
        ArrayList<Object> values = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            // The tag picks the reader. Example: tag 2 reads eight bytes as a Long, and tag 5
            // reads a flagged string.
            switch (readInt()) {
                case INT: values.add(readInt()); break;
                case LONG: values.add(readLong()); break;
                case BOOLEAN: values.add(readBoolean()); break;
                case DOUBLE: values.add(readDouble()); break;
                case STRING: values.add(readString()); break;
                case PARCELABLE: values.add(readStreamParcelable(loader)); break;
                // The loader is not passed on here, unlike in the PARCELABLE case.
                case SERIALIZABLE: values.add(readSerializable()); break;
                default: values.add(null);
            }
        }
        // The cast is unchecked; a wrong element type only fails later, where the caller uses an
        // element.
        return (ArrayList<T>) values;
    }
}
