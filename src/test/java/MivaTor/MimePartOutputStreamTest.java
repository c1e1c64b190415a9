/*
 * Writes encoded MIME part bodies through MimePartOutputStream in uneven pieces and checks
 * everything it produces. That covers the file named from the part headers, renaming of
 * duplicates, generated names for unnamed parts, and the listener's view of each part. It also
 * covers copies sent to raw and decoded streams, in-memory content when no folder is given, and
 * quoted-printable escapes split across buffer boundaries. The stream's third argument switches
 * decoding, as the last test shows.
 */
package MivaTor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Random;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MimePartOutputStreamTest {

    /**
     * The filename holds a folder part and a question mark, yet the tests expect the part saved as
     * invoice.edi directly in the target folder.
     */
    static final String BASE64_PART = "Content-Type: application/edi-x12\r\nContent-Transfer-Encoding: base64\r\n"
            + "Content-Disposition: attachment; filename=\"out/inv?oice.edi\"";

    @TempDir
    Path dir;

    /** Writes the body in pieces of odd sizes. */
    static void writeInPieces(OutputStream out, byte[] body) throws Exception {
        // Piece sizes run 1, 4, 13, 40, 121, 364, 1093, 3280, then 9841 mod 7919 plus 1 gives
        // 1923, and so on. This splits base64 quads and escapes at changing offsets, and Math.min
        // trims the last piece.
        for (int off = 0, size = 1; off < body.length; off += size, size = size * 3 % 7919 + 1) {
            out.write(body, off, Math.min(size, body.length - off));
        }
        // Closing is part of each write here, so the assertions see the finished output.
        out.close();
    }

    static class Listener implements MimePartListener {
        final List<Object> calls = new ArrayList<>();

        @Override
        public void onPart(String fileName, String contentType, boolean nameMissing, boolean makeGenericName, boolean renamedDuplicate) {
            // Records the five arguments of each call, in call order, for comparison as a whole.
            calls.add(List.of(fileName, contentType, nameMissing, makeGenericName, renamedDuplicate));
        }
    }

    @Test
    void decodesABase64PartIntoANamedFile() throws Exception {
        byte[] data = new byte[100_000];
        // A fixed seed keeps the data the same on every run.
        new Random(7).nextBytes(data);
        // The MIME encoder breaks lines every 76 characters with CRLF, so the decoder must skip
        // line breaks inside the body.
        byte[] body = Base64.getMimeEncoder().encode(data);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        Listener listener = new Listener();

        MimePartOutputStream rawToFile = new MimePartOutputStream(dir.toString(), BASE64_PART, true, raw, null, listener, "", -1);
        // With this set, the raw stream receives the encoded bytes unchanged while the file still
        // gets the decoded data.
        rawToFile.setWriteRawToFile(true);
        writeInPieces(rawToFile, body);
        assertArrayEquals(data, Files.readAllBytes(dir.resolve("invoice.edi")));
        assertArrayEquals(body, raw.toByteArray());

        ByteArrayOutputStream decodedCopy = new ByteArrayOutputStream();
        writeInPieces(new MimePartOutputStream(dir.toString(), BASE64_PART, true, decodedCopy, null, listener, "", -1), body);
        // A second part with the same name is saved as invoice-duplicate-1.edi, while the listener
        // is still given invoice.edi with renamedDuplicate true.
        assertArrayEquals(data, Files.readAllBytes(dir.resolve("invoice-duplicate-1.edi")));
        assertArrayEquals(data, decodedCopy.toByteArray());
        assertEquals(List.of(List.of("invoice.edi", "application/edi-x12", false, true, false),
                List.of("invoice.edi", "application/edi-x12", false, true, true)), listener.calls);
    }

    @Test
    void namesPartsWithoutANameAndLeavesNoFileWhenRefused() throws Exception {
        Listener listener = new Listener();
        String unnamed = "Content-Type: application/edi-x12\r\nContent-Transfer-Encoding: base64";
        // A part with no name and no listener-supplied name gets a generated file name with an
        // extension derived from its content type.
        writeInPieces(new MimePartOutputStream(dir.toString(), unnamed, true, null, null, listener, "", -1), "SVNBKg==".getBytes());
        File[] files = dir.toFile().listFiles();
        assertEquals(1, files.length);
        // The expected name is digit groups of 4, 2, 2, 2, 2, 2 and 3 joined by hyphens, then
        // .x12.
        assertTrue(files[0].getName().matches("\\d{4}-\\d\\d-\\d\\d-\\d\\d-\\d\\d-\\d\\d-\\d{3}\\.x12"), files[0].getName());
        assertEquals("ISA*", Files.readString(files[0].toPath()));
        // For an unnamed part, the listener sees an empty name with nameMissing true.
        assertEquals(List.of(List.of("", "application/edi-x12", true, false, false)), listener.calls);

        // Without Content-Disposition, the name comes from the name parameter of Content-Type.
        String named = "Content-Type: text/plain; name=\"from-type.txt\"";
        writeInPieces(new MimePartOutputStream(dir.toString(), named, true, null, null, null, "", -1), "x".getBytes());
        assertTrue(new File(dir.toFile(), "from-type.txt").exists());
        String extensionOnly = "Content-Type: application/edi\r\nContent-Disposition: attachment; filename=\"?.edi\"";
        // The filename ?.edi leaves only .edi. The folder out/parts is created and the file goes
        // inside it, not beside it as parts.edi.
        writeInPieces(new MimePartOutputStream(dir.resolve("out/parts").toString(), extensionOnly, true, null, null, null, "", -1), "x".getBytes());
        assertTrue(Files.isRegularFile(dir.resolve("out/parts/.edi")));
        assertFalse(Files.exists(dir.resolve("out/parts.edi")));

        // A listener that throws aborts the constructor, and no file is created.
        MimePartListener refusing = (name, type, missing, generic, renamed) -> {
            throw new MimeException(305, "refused " + name);
        };
        MimeException e = assertThrows(MimeException.class, () -> new MimePartOutputStream(dir.toString(), BASE64_PART, true, null, null, refusing, "", -1));
        assertEquals("refused invoice.edi", e.getMessage());
        assertFalse(new File(dir.toFile(), "invoice.edi").exists());

        ByteArrayOutputStream data = new ByteArrayOutputStream();
        // With a decoded stream given and no listener, the decoded bytes go to that stream and no
        // file is written, even though a folder was given.
        writeInPieces(new MimePartOutputStream(dir.toString(), BASE64_PART, true, null, data, null, "", -1), "SVNBKg==".getBytes());
        assertEquals("ISA*", data.toString());
        assertFalse(new File(dir.toFile(), "invoice.edi").exists());
        OutputStream full = new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                throw new IOException("disk full");
            }
        };
        // The failing stream's error does not appear on write; it surfaces when close is called.
        MimePartOutputStream unsaved = new MimePartOutputStream(dir.toString(), BASE64_PART, true, null, full, null, "", -1);
        unsaved.write("SVNBKg==".getBytes());
        assertEquals("disk full", assertThrows(IOException.class, unsaved::close).getMessage());

        // An empty folder keeps the decoded bytes in memory for getContent.
        MimePartOutputStream inMemory = new MimePartOutputStream("", BASE64_PART, true, null, null, null, "", -1);
        writeInPieces(inMemory, "SVNBKg==".getBytes());
        assertEquals("ISA*", new String(inMemory.getContent(), StandardCharsets.US_ASCII));
    }

    @Test
    void decodesQuotedPrintableSplitAcrossBuffers() throws Exception {
        String part = "Content-Type: text/plain\r\nContent-Transfer-Encoding: quoted-printable";
        // The padding places the escape sequences after 65,534 bytes, where the test expects them
        // to straddle a buffer boundary.
        String padding = "a".repeat(65534);
        // =41 decodes to A, =3D to =, and both =CRLF and =LF are soft breaks that vanish, so the
        // tail becomes Abc=d.
        byte[] body = (padding + "=41b=\r\nc=3D=\nd").getBytes(StandardCharsets.US_ASCII);

        ByteArrayOutputStream decoded = new ByteArrayOutputStream();
        writeInPieces(new MimePartOutputStream("", part, true, null, decoded, null, "", -1), body);
        assertEquals(padding + "Abc=d", decoded.toString(StandardCharsets.US_ASCII));

        // Dropping one byte of padding shifts the split points. The output ends at xy, so the
        // trailing incomplete escape =4 yields nothing.
        byte[] escapes = (padding.substring(1) + "x=\r\ny=4").getBytes(StandardCharsets.US_ASCII);
        decoded.reset();
        writeInPieces(new MimePartOutputStream("", part, true, null, decoded, null, "", -1), escapes);
        assertEquals(padding.substring(1) + "xy", decoded.toString(StandardCharsets.US_ASCII));

        ByteArrayOutputStream kept = new ByteArrayOutputStream();
        // With decoding off, the body passes through byte for byte.
        writeInPieces(new MimePartOutputStream("", part, false, null, kept, null, "", -1), body);
        assertArrayEquals(body, kept.toByteArray());
    }
}
