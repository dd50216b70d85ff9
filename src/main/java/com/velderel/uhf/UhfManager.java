package com.velderel.uhf;

import android.os.RemoteException;

import com.velderel.uhf.tech.ISO1800_6B;
import com.velderel.uhf.tech.ISO1800_6C;

/**
 * The UHF Manager, Provide a interface of UHF
 * <p>
 * You can get a instance of UhfManager by follow methods:
 * 
 * <pre class="prettyprint">
 * UhfManager mUHFManager = UhfAdapter.getUhfManager(this);
 * </pre>
 * 
 */
public final class UhfManager {
	String TAG = "UhfManager";
	/**
	 * Every wrapper below catches RemoteException, prints the stack trace and returns the same
	 * fallback as the null-adapter path: -1, false or null. Callers cannot tell a failed call from
	 * that value.
	 */
	private IUhfAdapter mAdapter = null;

	ISO1800_6B m6B = null; // ISO1800_6B
	ISO1800_6C m6C = null; // ISO1800_6C;
	

	/**
	 * A null adapter is rejected here, and mAdapter is never reassigned, so the later null checks
	 * never fail.
	 */
	public UhfManager(IUhfAdapter adapter) { 
		if (adapter == null)
			throw new IllegalArgumentException(
					"context not associated with any application (using a mock context?)");
		mAdapter = adapter;
	}

	/**
	 * Get use ISO1800_6C object
	 * 
	 * @return ISO1800_6C
	 */
	public ISO1800_6C getISO1800_6C() {
		// Created on first use and cached. There is no synchronization, so two threads calling
		// this for the first time can each build an instance.
		if (m6C == null) {
			m6C = new ISO1800_6C(mAdapter);
		}
		return m6C;
	}

	/**
	 * Get use ISO1800_6B object
	 * 
	 * @return ISO1800_6B
	 */
	public ISO1800_6B getISO1800_6B() {
		if (m6B == null) {
			m6B = new ISO1800_6B(mAdapter);
		}
		return m6B;
	}
	

	/**
	 * Open device power
	 */
	public boolean open() {
		if (mAdapter != null) {
			try {
				// false covers both a device refusal and a failed remote call.
				return mAdapter.open();
			} catch (RemoteException e) {
				e.printStackTrace();
				return false;
			}
		}
		return false;
	}


	/**
	 * Close device power, The device can not run any operation unless it is
	 * powered again
	 */
	public void close() {
		if (mAdapter != null) {
			try {
				// close, reset and enable return nothing, so a failed remote call gives the caller
				// no signal.
				mAdapter.close();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	
	/**
	 * Cancel Operation
	 */
	public void reset() {
		if (mAdapter != null) {
			try {
				mAdapter.reset();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
     * uhf enable
     */
	public void enable(boolean bEnable) {
		if (mAdapter != null) {	
			try {
				mAdapter.enable(bEnable);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	}
	
	/**
	 * Get Status Code
	 * 
	 * @return Status Code
	 */
	public int getStatus() {
		if (mAdapter != null) {
			try {
				return mAdapter.getStatus();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return -1;
	}
	
	/**
	 * Get Status Description
	 * 
	 * @return Status Description
	 */
	public String getStatusDescribe() {
		if (mAdapter != null) {
			try {
				return mAdapter.getStatusDescribe();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		// Callers must handle null, returned when the remote call fails.
		return null;
	}	

	/**
	 * Read Common Parameter
	 * 
	 * @return 返回型号  FCC EU  RUS OT
	 */
	
	public int query(){
		if (mAdapter != null) {
			try {
				return mAdapter.query();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return -1;
		
	}

	/**
	 * Set Common Parameter
	 * 
	 * @param parameter
	 */
	public int setQuery(int parameter){
		if (mAdapter != null) {
			try {
				return mAdapter.setQuery(parameter);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return -1;
	}
	
	/**
	 *
	 * 设置RFID工作频段
	 *
	 * @param region
	 *            调频范围
	 * 1:920~924M 2:920~925M 3:920~926M 4:866~868M 5:866~869M 6:920~925M这个跟2固定频差不一样 7:865~868M 8:915~917M 9:790-825M
	 * 10:840~845M
	 * 
	 */
	public int setFrequency(byte region){
		if (mAdapter != null) {
			try {
				return mAdapter.setFrequency(region);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return -1;
	}
	/**
	 * 设置频率信道
	 * @param channel  840~845M  channel从0~7  8个信道 
	 *         
	 */
	public int setChannel(byte channel){
		if (mAdapter != null) {
			try {
				return mAdapter.setChannel(channel);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return -1;
	}
	
	/**
	 *获取频率信道
	 * 读取某频率RF通道中心频率
	 * 840~845M,channel从00h开始到07H结束，共8个信道；
	 * 865~868M,channel从00h开始到03H结束，共4个信道；
	 * @return 频率信道
	 */
	public int getChannel() {
		if (mAdapter != null) {
			try {
				return mAdapter.getChannel();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return -1;
	}
	
	/**
	 * 设置自动跳频
	 * 
	 * 865~868M 915M  支持自动跳频
	 * 840~845M  不支持自动跳频
	 * 920~925M   不支持自动跳频
	 * 
	 * @param auto 00：跳频，变量为1；01：跳频，变量为2；02：不跳频
	 * 
	 */
	public int setAutoFrequencyHopping(byte auto){
		if (mAdapter != null) {
			try {
				return mAdapter.setAutoFrequencyHopping(auto);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return -1;
	}

	/**
	 * Get UHF Power, unit:  dbm
	 * 
	 * @return UHF Power, unit: dbm
	 */
	public int getTransmissionPower() {
		if (mAdapter != null) {
			try {
				return mAdapter.getTransmissionPower();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return -1;
	}

	/**
	 * Set UHF Power level, unit: dbm
	 * @param nPower
	 *            UHF Power, unit: dbm
	 * @return result
	 */
	public int setTransmissionPower(int nPower){
		if (mAdapter != null) {
			try {
				return mAdapter.setTransmissionPower(nPower);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return -1;
	}
	
	/**
	 *	设置连续载波模式
	 *@param bOn 0：正常工作 1：设置连续载波 
	 */
	public int setContinuousCarrier(byte bOn){
		if (mAdapter != null) {
			try {
				return mAdapter.setContinuousCarrier(bOn);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return -1;
		
	}
	
	
	/**
	 * 读取RF 接收通道参数
	 * @param bufout buf为参数返回存储地址；bufout[0]：混频器增益(0 ~ 7)；bufout[1]：中频放大器增益(0 ~ 7)；bufout[2~3]：接收通道滤波器截至频率
	 * @return 命令执行结果
	 */
	public int getParameter(byte[] bufout){
		if (mAdapter != null) {
			try {
				// bufout must hold at least 4 bytes, because results are placed at indices 0
				// through 3.
				return mAdapter.getParameter(bufout);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return -1;
		
	}
	
	/**
	 * 设置RF 接收通道参数  
	 * @param bMixer 混频器增益(0 ~ 7)
	 * @param bIF 中频放大器增益(0 ~ 7)
	 * @param nThrd 接收通道滤波器截至频率
	 * @return	命令执行结果
	 */
	public int setParameter(byte bMixer, byte bIF, int nThrd){
		if (mAdapter != null) {
			try {
				// The 0 to 7 gain ranges are not checked here. Values are passed to the adapter
				// unchanged.
				return mAdapter.setParameter(bMixer, bIF, nThrd);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return -1;		
	}
	
	/**
	 *  载波信号检测
	 *  
	 * @param bufout 探测结果、探测参数
	 */
	public int scanJammer(byte[] bufout){
		if (mAdapter != null) {
			try {
				return mAdapter.scanJammer(bufout);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return -1;		
	}
	
	/**
	 *  获取RSSI值
	 */
	public int testRssi(byte[] bufout){
		if (mAdapter != null) {
			try {
				return mAdapter.testRssi(bufout);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return -1;		
	}
		
	/**
	 *  设置 GPIO 输入与输出
	 */	
	public int setIOParameter(byte param1, byte param2, byte param3, byte[] bufout){
		if (mAdapter != null) {
			try {
				return mAdapter.setIOParameter(param1, param2, param3, bufout);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return -1;
	}
	
}
