// Stand-in for the application server that hosts this code, which cannot be had here: a file held
// in a binary field.
package host;

import com.amaio.plaant.desk.BinaryDataState;
import com.amaio.plaant.desk.container.impl.PlaantBinaryData;
import com.amaio.plaant.desk.container.impl.PlaantBinaryValue;
import com.amaio.plaant.sync.binary.ImageBinaryValue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.activation.MimeType;
import javax.activation.MimeTypeParseException;
import javax.imageio.ImageIO;

/**
 * A file value: its name, MIME type and content, and whether it is stored, newly attached or
 * removed. An image is an ImageValue, which knows its width and height. In the column a file is
 * stored as its name, its type and its content, one after the other.
 */
public class FileValue implements PlaantBinaryValue, PlaantBinaryData
{
    private final String name;
    private final String mimeType;
    private final byte[] content;
    private final BinaryDataState state;

    FileValue(String name, String mimeType, byte[] content, BinaryDataState state)
    {
        this.name = name;
        this.mimeType = mimeType;
        this.content = content;
        this.state = state;
    }

    /** The file at that path, newly attached. */
    static FileValue of(Path file)
    {
        try
        {
            byte[] content = Files.readAllBytes(file);
            String type = URLConnection.guessContentTypeFromName(file.getFileName().toString());
            if (type == null)
            {
                type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(content));
            }
            return make(file.getFileName().toString(), type == null ? "application/octet-stream" : type, content, BinaryDataState.CHANGED);
        }
        catch (IOException exc)
        {
            throw new IllegalArgumentException("Cannot read " + file + ": " + exc.getMessage());
        }
    }

    /** The value of a field whose file was removed. */
    static FileValue deleted()
    {
        return new FileValue(null, null, new byte[0], BinaryDataState.DELETED);
    }

    private static FileValue make(String name, String mimeType, byte[] content, BinaryDataState state) throws IOException
    {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(content));
        return image == null ? new FileValue(name, mimeType, content, state)
                : new ImageValue(name, mimeType, content, state, image.getWidth(), image.getHeight());
    }

    /** The column's content, or null for a removed file. */
    byte[] encode()
    {
        if (state == BinaryDataState.DELETED)
        {
            return null;
        }
        try
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeUTF(name);
            out.writeUTF(mimeType);
            out.write(content);
            return bytes.toByteArray();
        }
        catch (IOException exc)
        {
            throw new UncheckedIOException(exc);
        }
    }

    static FileValue decode(byte[] column)
    {
        if (column == null)
        {
            return null;
        }
        try
        {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(column));
            return make(in.readUTF(), in.readUTF(), in.readAllBytes(), BinaryDataState.STORED);
        }
        catch (IOException exc)
        {
            throw new UncheckedIOException(exc);
        }
    }

    public String getName()
    {
        return name;
    }

    public long getSize()
    {
        return content.length;
    }

    public MimeType getMimeType()
    {
        try
        {
            return mimeType == null ? null : new MimeType(mimeType);
        }
        catch (MimeTypeParseException exc)
        {
            throw new IllegalStateException(exc);
        }
    }

    public PlaantBinaryData getData()
    {
        return this;
    }

    public BinaryDataState getState()
    {
        return state;
    }

    @Override
    public String toString()
    {
        return state == BinaryDataState.DELETED ? "(removed)" : name + " (" + content.length + " B, " + mimeType + ")";
    }

    /** A file that is an image. */
    static final class ImageValue extends FileValue implements ImageBinaryValue
    {
        private final int width;
        private final int height;

        ImageValue(String name, String mimeType, byte[] content, BinaryDataState state, int width, int height)
        {
            super(name, mimeType, content, state);
            this.width = width;
            this.height = height;
        }

        public int getImageWidth()
        {
            return width;
        }

        public int getImageHeight()
        {
            return height;
        }
    }
}
