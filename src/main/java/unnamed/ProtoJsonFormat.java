/*
 * Reads and writes protobuf messages as JSON through the JsonFormat library, renaming two keys
 * along the way. On input, "_id" and "_rev" become "id" and "rev", and on output "id" and "rev"
 * are written as "_id" and "_rev". Parsing goes through IdRevParser and printing through
 * IdRevPrinter. The Readable and no-registry overloads funnel into mergeFromText, and the
 * String-returning helpers wrap the Appendable printers.
 */
package unnamed;

import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.Message;
import com.google.protobuf.UnknownFieldSet;
import com.googlecode.protobuf.format.JsonFormat;

import java.io.IOException;

public class ProtoJsonFormat extends JsonFormat {

    public static void mergeWithRegistry(Readable input, ExtensionRegistry extensionRegistry, Message.Builder builder)
            throws IOException {
        // The whole Readable is buffered into text first and then parsed in a single pass.
        mergeFromText(toStringBuilder(input), extensionRegistry, builder);
    }

    public static void mergeFromReadable(Readable input, Message.Builder builder)
            throws IOException {
        mergeWithRegistry(input, ExtensionRegistry.getEmptyRegistry(), builder);
    }

    public static void mergeFromText(CharSequence input, ExtensionRegistry extensionRegistry, Message.Builder builder)
            throws ParseException {
        JsonFormat.Tokenizer tokenizer = new IdRevParser(input);
        // Input must open with a brace, then fields are merged one at a time until the closing
        // brace, so "{}" leaves the builder unchanged.
        tokenizer.consume("{");
        while (!tokenizer.tryConsume("}")) {
            mergeField(tokenizer, extensionRegistry, builder);
        }
    }

    public static void mergeFromTextNoRegistry(CharSequence input, Message.Builder builder)
            throws ParseException {
        mergeFromText(input, ExtensionRegistry.getEmptyRegistry(), builder);
    }

    public static String unknownFieldsToString(UnknownFieldSet unknownFields) {
        try {
            StringBuilder text = new StringBuilder();
            printUnknownFields(unknownFields, text);
            return text.toString();
        } catch (IOException e) {
            // Appending to a StringBuilder does not throw IOException, so this branch only wraps
            // an unexpected one.
            throw new RuntimeException("Writing to a StringBuilder threw an IOException (should never happen).", e);
        }
    }

    public static void printUnknownFields(UnknownFieldSet unknownFields, Appendable output)
            throws IOException {
        IdRevPrinter generator = new IdRevPrinter(output);
        // This wrapper prints the enclosing braces itself, and the library call between them
        // writes only the fields.
        generator.print("{");
        JsonFormat.printUnknownFields(unknownFields, generator);
        generator.print("}");
    }

    public static String messageToString(Message message) {
        try {
            StringBuilder text = new StringBuilder();
            printMessage(message, text);
            return text.toString();
        } catch (IOException e) {
            throw new RuntimeException("Writing to a StringBuilder threw an IOException (should never happen).", e);
        }
    }

    public static void printMessage(Message message, Appendable output)
            throws IOException {
        IdRevPrinter generator = new IdRevPrinter(output);
        generator.print("{");
        JsonFormat.print(message, generator);
        generator.print("}");
    }

    public static class IdRevParser extends JsonFormat.Tokenizer {
        public IdRevParser(CharSequence input) {
            super(input);
        }

        @Override
        public String consumeIdentifier() throws JsonFormat.ParseException {
            final String name = super.consumeIdentifier();
            // Each identifier the tokenizer consumes is checked, so an input key "_id" merges into
            // the message field id.
            if ("_id".equals(name)) {
                return "id";
            } else if ("_rev".equals(name)) {
                return "rev";
            } else {
                return name;
            }
        }
    }

    public static class IdRevPrinter extends JsonFormat.JsonGenerator {

        public IdRevPrinter(Appendable output) {
            super(output);
        }

        @Override
        public void print(CharSequence value) throws IOException {
            // Only a chunk that equals "id" or "rev" exactly is rewritten, so a field named id
            // prints as "_id" while "idx" passes through unchanged.
            if ("id".equals(value)) {
                super.print("_id");
            } else if ("rev".equals(value)) {
                super.print("_rev");
            } else {
                super.print(value);
            }
        }

    }
}
