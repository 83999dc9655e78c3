/*
 * Nano protobuf message with six optional fields, each null when absent: a timestamp and a long
 * (int64), two strings, a float and a double. mergeFrom reads tagged fields until the input ends.
 * writeTo writes only the non-null fields, in field-number order, after the unknown fields kept by
 * the base class. computeSerializedSize must agree with writeTo byte for byte. equals and hashCode
 * cover all six fields plus the unknown data, and treat null and empty unknown data alike.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

public final class ProtoEvent extends ExtendableMessageNano<ProtoEvent> {
    /**
     * Shared zero-length array, created on first use under the library's init lock. The second
     * null check inside the lock means concurrent callers all get the same instance, and volatile
     * makes the published array visible to other threads.
     */
    public static volatile ProtoEvent[] emptyArray;
    public Long timestamp = null;
    public String stringValue = null;
    public String label = null;
    public Long longValue = null;
    public Float floatValue = null;
    public Double doubleValue = null;

    public ProtoEvent() {
        this.unknownFieldData = null;
        // A cachedSize of -1 marks the serialized size as not yet computed.
        this.cachedSize = -1;
    }

    public static ProtoEvent[] emptyArray() {
        if (emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (emptyArray == null) {
                    emptyArray = new ProtoEvent[0];
                }
            }
        }

        return emptyArray;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof ProtoEvent)) {
            return false;
        } else {
            ProtoEvent protoEvent = (ProtoEvent) o;
            // Each field is compared null-safely: two nulls match, but a null and a value do not.
            if (this.timestamp == null) {
                if (protoEvent.timestamp != null) {
                    return false;
                }
            } else if (!this.timestamp.equals(protoEvent.timestamp)) {
                return false;
            }

            if (this.stringValue == null) {
                if (protoEvent.stringValue != null) {
                    return false;
                }
            } else if (!this.stringValue.equals(protoEvent.stringValue)) {
                return false;
            }

            if (this.label == null) {
                if (protoEvent.label != null) {
                    return false;
                }
            } else if (!this.label.equals(protoEvent.label)) {
                return false;
            }

            if (this.longValue == null) {
                if (protoEvent.longValue != null) {
                    return false;
                }
            } else if (!this.longValue.equals(protoEvent.longValue)) {
                return false;
            }

            if (this.floatValue == null) {
                if (protoEvent.floatValue != null) {
                    return false;
                }
            } else if (!this.floatValue.equals(protoEvent.floatValue)) {
                return false;
            }

            if (this.doubleValue == null) {
                if (protoEvent.doubleValue != null) {
                    return false;
                }
            } else if (!this.doubleValue.equals(protoEvent.doubleValue)) {
                return false;
            }

            // Unknown data that is null or empty on one side matches null or empty on the other.
            // Otherwise both sides must hold equal data.
            return this.unknownFieldData != null && !this.unknownFieldData.isEmpty() ? this.unknownFieldData.equals(protoEvent.unknownFieldData) : protoEvent.unknownFieldData == null || protoEvent.unknownFieldData.isEmpty();
        }
    }

    @Override
    public final int hashCode() {
        // Starts from 527 plus the class name's hash, then folds in each field as 31 times the
        // running value plus the field's hash, using 0 for null. With only timestamp set to 5L,
        // this step gives 31*(31*(31*(527+n)+5)+0), where n is the name hash.
        int hash = 31 * (31 * (31 * (527 + ProtoEvent.class.getName().hashCode()) + (this.timestamp == null ? 0 : this.timestamp.hashCode())) +
            (this.stringValue == null ? 0 : this.stringValue.hashCode()));
        int labelHash = this.label == null ? 0 : this.label.hashCode();
        int result = this.longValue == null ? 0 : this.longValue.hashCode();
        int floatHash = this.floatValue == null ? 0 : this.floatValue.hashCode();
        int doubleHash = this.doubleValue == null ? 0 : this.doubleValue.hashCode();
        result = 31 * (31 * (31 * (31 * (hash + labelHash) + result) + floatHash) + doubleHash);
        int unknownHash;
        if(this.unknownFieldData != null && !this.unknownFieldData.isEmpty()) {
            unknownHash = this.unknownFieldData.hashCode();
        } else {
            unknownHash = 0;
        }

        // Empty unknown data adds 0, which matches equals treating it as absent.
        return result + unknownHash;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while(true) {
            // A tag is the field number times 8 plus the wire type. So 8 is field 1 varint, 18 and
            // 26 are fields 2 and 3 length-delimited, 32 is field 4 varint, 45 is field 5 fixed
            // 32-bit and 49 is field 6 fixed 64-bit.
            int tag = input.readTag();
            switch(tag) {
                // readTag returns 0 at the end of input, which ends the merge.
                case 0:
                    return this;
                case 8:
                    this.timestamp = Long.valueOf(input.readInt64());
                    break;
                case 18:
                    this.stringValue = input.readString();
                    break;
                case 26:
                    this.label = input.readString();
                    break;
                case 32:
                    this.longValue = Long.valueOf(input.readInt64());
                    break;
                case 45:
                    // The four little-endian bytes are the float's IEEE bit pattern; the eight
                    // bytes below are read the same way for the double.
                    this.floatValue = Float.valueOf(Float.intBitsToFloat(input.readRawLittleEndian32()));
                    break;
                case 49:
                    this.doubleValue = Double.valueOf(Double.longBitsToDouble(input.readRawLittleEndian64()));
                    break;
                default:
                    // Unrecognised tags are stored by the base class, and parsing stops when
                    // storeUnknownField returns false.
                    if(!super.storeUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if(this.timestamp != null) {
            output.writeInt64(1, this.timestamp.longValue());
        }

        if(this.stringValue != null) {
            output.writeString(2, this.stringValue);
        }

        if(this.label != null) {
            output.writeString(3, this.label);
        }

        if(this.longValue != null) {
            output.writeInt64(4, this.longValue.longValue());
        }

        if(this.floatValue != null) {
            output.writeFloat(5, this.floatValue.floatValue());
        }

        if(this.doubleValue != null) {
            output.writeDouble(6, this.doubleValue.doubleValue());
        }

        super.writeTo(output);
    }

    @Override
    public final int computeSerializedSize() {
        // The count starts from the size of the stored unknown fields, which writeTo writes after
        // the known ones.
        int size = super.computeSerializedSize();
        if(this.timestamp != null) {
            size += CodedOutputByteBufferNano.computeInt64Size(1, this.timestamp.longValue());
        }

        if(this.stringValue != null) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.stringValue);
        }

        if(this.label != null) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.label);
        }

        if(this.longValue != null) {
            size += CodedOutputByteBufferNano.computeInt64Size(4, this.longValue.longValue());
        }

        if(this.floatValue != null) {
            // A float always takes 4 bytes after its tag and a double 8, so neither size depends
            // on the value.
            size += CodedOutputByteBufferNano.computeTagSize(5) + 4;
        }

        if(this.doubleValue != null) {
            size += CodedOutputByteBufferNano.computeTagSize(6) + 8;
        }

        return size;
    }
}
