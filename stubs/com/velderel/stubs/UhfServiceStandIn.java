// Stands in for the device's UHF reader service: these machines have no reader, so it answers from its own state.
package com.velderel.stubs;

import com.velderel.uhf.IUhfAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Register it as the device would: Shadows.shadowOf(application).setSystemService(UhfAdapter.UHF_SERVICE, new UhfServiceStandIn()).
 * Commands answer 0 when done, else the status code that stopped them; what is set is what is read back.
 */
public class UhfServiceStandIn implements IUhfAdapter {
	static final int STATUS_READY = 0;
	static final int STATUS_POWER_OFF = 1;
	static final int STATUS_DISABLED = 2;

	private boolean powered;
	private boolean enabled;
	private int query;
	private byte channel;
	private int transmissionPower;
	private byte carrier;
	private byte mixer;
	private byte gainIF;
	private int threshold;
	private final Map<Byte, Byte> gpioLevels = new HashMap<Byte, Byte>();

	@Override
	public boolean open() {
		powered = true;
		return true;
	}

	@Override
	public void close() {
		powered = false;
		carrier = 0;
	}

	/** Cancels the running operation: the continuous carrier stops. */
	@Override
	public void reset() {
		carrier = 0;
	}

	@Override
	public void enable(boolean bEnable) {
		enabled = bEnable;
	}

	@Override
	public int getStatus() {
		if (!powered) {
			return STATUS_POWER_OFF;
		}
		return enabled ? STATUS_READY : STATUS_DISABLED;
	}

	private boolean ready() {
		return getStatus() == STATUS_READY;
	}

	@Override
	public String getStatusDescribe() {
		switch (getStatus()) {
		case STATUS_READY:
			return "ready";
		case STATUS_POWER_OFF:
			return "powered off";
		default:
			return "disabled";
		}
	}

	@Override
	public int query() {
		return query;
	}

	@Override
	public int setQuery(int parameter) {
		if (ready()) {
			query = parameter;
		}
		return getStatus();
	}

	@Override
	public int setFrequency(byte region) {
		if (ready()) {
			channel = 0;
		}
		return getStatus();
	}

	@Override
	public int setChannel(byte channel) {
		if (ready()) {
			this.channel = channel;
		}
		return getStatus();
	}

	@Override
	public int getChannel() {
		return channel;
	}

	@Override
	public int setAutoFrequencyHopping(byte auto) {
		return getStatus();
	}

	@Override
	public int getTransmissionPower() {
		return transmissionPower;
	}

	@Override
	public int setTransmissionPower(int nPower) {
		if (ready()) {
			transmissionPower = nPower;
		}
		return getStatus();
	}

	@Override
	public int setContinuousCarrier(byte bOn) {
		if (ready()) {
			carrier = bOn;
		}
		return getStatus();
	}

	/** bufout[0]: mixer gain, bufout[1]: IF gain, bufout[2..3]: filter threshold, high byte first. */
	@Override
	public int getParameter(byte[] bufout) {
		bufout[0] = mixer;
		bufout[1] = gainIF;
		bufout[2] = (byte) (threshold >> 8);
		bufout[3] = (byte) threshold;
		return getStatus();
	}

	@Override
	public int setParameter(byte bMixer, byte bIF, int nThrd) {
		if (ready()) {
			mixer = bMixer;
			gainIF = bIF;
			threshold = nThrd;
		}
		return getStatus();
	}

	/** bufout[0]: 1 when a carrier is on the air (only this reader's own), bufout[1]: the channel scanned. */
	@Override
	public int scanJammer(byte[] bufout) {
		if (ready()) {
			bufout[0] = (byte) (carrier == 1 ? 1 : 0);
			bufout[1] = channel;
		}
		return getStatus();
	}

	/** bufout[0]: the level received, the own carrier's power while it is on, else 0 (no tag here). */
	@Override
	public int testRssi(byte[] bufout) {
		if (ready()) {
			bufout[0] = (byte) (carrier == 1 ? transmissionPower : 0);
		}
		return getStatus();
	}

	/** param1: pin, param2: 1 to drive it as an output, param3: the level driven; bufout[0]: the pin's level. */
	@Override
	public int setIOParameter(byte param1, byte param2, byte param3, byte[] bufout) {
		if (ready()) {
			if (param2 == 1) {
				gpioLevels.put(param1, param3);
			}
			Byte level = gpioLevels.get(param1);
			bufout[0] = level == null ? 0 : level;
		}
		return getStatus();
	}
}
