package app.core;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Exact decimal number read from and written to JSON with its scale (see
 * MimePartDataSource.DecimalAdapter).
 */
public final class Decimal implements Serializable {
    private final BigDecimal bigDecimal;

    public Decimal(BigDecimal bigDecimal) {
        this.bigDecimal = bigDecimal;
    }

    public BigDecimal getBigDecimal() {
        return bigDecimal;
    }
}
