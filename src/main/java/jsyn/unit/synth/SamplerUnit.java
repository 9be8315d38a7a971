/*
 * Plays a loaded sample by driving its read position and its loudness with two envelope players.
 * The position player's output passes through rc, whose A and B inputs take the head and tail
 * values, into ws.input, while the amplitude player feeds ws.amplitude; ws.output is the unit's
 * single output. Each trigger method rebuilds the point lists, copies them into the two
 * SynthEnvelopes through updateEnvelope, clears pending frames and queues both envelopes at a
 * tick. setAmplitude scales by a gain that the inner Swing panel's slider also sets, and the
 * panel's combo box swaps the loaded sample.
 */
package jsyn.unit.synth;

import com.softsynth.jsyn.EnvelopePlayer;
import com.softsynth.jsyn.EnvelopePoints;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthEnvelope;
import com.softsynth.jsyn.SynthOutput;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jsyn.unit.SoundUnit;
import jsyn.unit.circuit.RangeControl;
import jsyn.unit.circuit.WaveShape;

public class SamplerUnit extends SoundUnit implements SynthInterface
{
	/**
	 * Holds the sample; the constructor starts it, and the trigger methods steer it through rc and
	 * the two players. release sets it to null.
	 */
	public WaveShape ws;

    /**
     * Position envelope; updateEnvelope replaces it with a larger one when points outgrows it, and
     * the queue calls read whichever envelope the field holds at call time.
     */
    SynthEnvelope envelope;
    SynthEnvelope ampEnvelope;

    EnvelopePoints points;
    EnvelopePoints ampPoints;

    EnvelopePlayer player; // 再生位置を動かすエンベロープ
    EnvelopePlayer ampPlayer; // 音量変化のエンベロープ

    RangeControl rc; // WaveShapeの再生コントロール区間の制限を行う

    /**
     * Multiplier applied only in setAmplitude. The GUI slider's default of 400 gives 400*0.01 =
     * 4.0, the same as this default.
     */
    double gain = 4.0; // 再生するときの音量のデフォルト

    static String defaultSample = "./sample/Cloud.wav";

    SamplerUnitGUI gui;

    /**
     * Linear time of the last rebuild by trigger or triggerR. It starts at NaN, and NaN != x is
     * true for every x, so the first call rebuilds the points. triggerNote resets it to NaN so
     * that the next trigger or triggerR also rebuilds.
     */
    double _triggerLinearTime = Double.NaN;
    /*
     *	constructor
     */
    public SamplerUnit()
    {
        this(defaultSample);
    }

    public SamplerUnit(String sampleName)
    {
        this(new File(sampleName));
    }

    public SamplerUnit(File sampleName)
    {
        ws = new WaveShape(sampleName); // SamplerUnitではこれが基本になる。
        ws.start();

        rc = new RangeControl();
        rc.start();

        ampPlayer = new EnvelopePlayer();
        ampPlayer.amplitude.set(1.0);
        ampPlayer.start();
        // Both players run at amplitude 1.0, so envelope values reach ws.amplitude and rc
        // unscaled.
        ampPlayer.output.connect(ws.amplitude);

        player = new EnvelopePlayer();
        player.amplitude.set(1.0);
        player.start();
        player.output.connect(rc.input);

        // Completes the position chain player -> rc -> ws.input; the sample is read only through
        // rc.
        rc.output.connect(ws.input);

        //set initial points
        points = new EnvelopePoints();
        // Placeholder points (value 1.0 falling to 0.0) so both envelopes hold written frames
        // before the first trigger replaces them.
        points.add(0.0, 1.0);
        points.add(0.1, 0.0);
        // Each envelope starts with four frames. updateEnvelope writes one frame per point and
        // makes a larger position envelope when there are more points.
        envelope = new SynthEnvelope(4);

        ampPoints = new EnvelopePoints();
        ampPoints.add(0.0, 1.0);
        ampPoints.add(0.1, 0.0);
        ampEnvelope = new SynthEnvelope(4);

        updateEnvelope();

        output = new SynthOutput[1];
        output[0] = ws.output;
    }

    /*
     * SamplerUnitをリリースするときに各インスタンスを開放する
     */
    public void release()
    {
        // Stops all four units. Only ws and rc are set to null; the two players keep their
        // references.
        if(ws != null)
        {
            ws.stop();
            ws = null;
        }
        if(rc != null)
        {
            rc.stop();
            rc = null;
        }
        if(ampPlayer != null)
        {
        	ampPlayer.stop();
        }
        if(player != null)
        {
        	player.stop();
        }
    }

    /*
     * 音を再生するときにデータを書き込むENVを更新する
     */
    public void updateEnvelope()
    {
        // set the envelope points
        int numFrames = points.size();
        // The envelope only grows. A shorter list leaves old frames past numFrames, but the queue
        // calls pass points.size(), so only the rewritten frames play.
        if(numFrames > envelope.getNumFrames()) envelope = new SynthEnvelope(numFrames);
        for (int i = 0; i < numFrames; i++)
        {
            // Point i becomes frame i of the envelope.
            envelope.write(i, points.getPoint(i), 0, 1);
        }

        // The amplitude envelope keeps the four frames from the constructor; the trigger methods
        // here write at most three amplitude points.
        numFrames = ampPoints.size();
        for (int i = 0; i < numFrames; i++)
        {
            ampEnvelope.write(i, ampPoints.getPoint(i), 0, 1);
        }
    }

    //===============================================================================================
	/*
	 *	trigger
	 */
    /*
     * SamplerUnitから再生するときに呼び出す関数
     */
    public void trigger(double head, double tail, double linearTime)
    {
        // trigger start time
        int now = Synth.getTickCount(); // 現在のサンプリング時間を返す

        // set envelope time
        trigger(now, head, tail, linearTime);
    }

    /**
     * The position ramp goes from 0 to 1 over linearTime seconds and reaches ws through rc, whose
     * A and B inputs take head and tail at the same tick. Amplitude is a single point at 1.0. The
     * points are rebuilt only when linearTime differs from the cached value.
     */
    public void trigger(int atTime, double head, double tail, double linearTime)
    {
        // set envelope points if changed
        if(_triggerLinearTime != linearTime)
        {
            points.clear();
            points.add(0.0, 0.0);
            points.add(linearTime, 1.0);

            ampPoints.clear();
            ampPoints.add(0.0, 1.0);

            updateEnvelope();
            _triggerLinearTime = linearTime;
        }

        // triggerR and triggerNote set other control times, so this call sets it back to 0.0
        // before the new head and tail.
        rc.setControlTime(0.0);
        rc.inputA.input.set(atTime, head);
        rc.inputB.input.set(atTime, tail);

        // play amplitude
        ampPlayer.envelopePort.clear(atTime-1);
        // Clearing up to atTime-1 just before queuing drops frames still pending from an earlier
        // trigger, so a retrigger restarts the envelope instead of appending after it.
        ampPlayer.envelopePort.queue(atTime, ampEnvelope, 0, ampPoints.size());

        // play sample
        player.envelopePort.clear(atTime-1);
        player.envelopePort.queue(atTime, envelope, 0, points.size());
    }

    /**
     * Like trigger, but linearTime is a fraction of the sample's duration: ltime multiplies it by
     * the sample length in frames and a fixed seconds-per-frame factor, so 0.5 gives half the
     * sample's playing time. With rev the ramp runs from 1 to 0, and with loop the position
     * envelope is queued with queueLoop so it repeats.
     */
    public void triggerR(int atTime, double head, double tail, double linearTime, boolean loop, boolean rev)
    {
        // in time
        double ltime = (linearTime)*ws.getSampleLength()*2.267e-05;

        // set envelope points if changed
        if(_triggerLinearTime != linearTime)
        {
            points.clear();
            ampPoints.clear();

            if(rev)
            {
                // reverse
                points.add(0.0, 1.0);
                points.add(ltime, 0.0);
            }
            else
            {
                //normal
                points.add(0.0, 0.0);
                points.add(ltime, 1.0);
            }

            ampPoints.add(0.0, 1.0);

            updateEnvelope();
            _triggerLinearTime = linearTime;
        }

        // range set
        rc.setControlTime(ltime);

        // Just before this, the control time given to rc is set to ltime, the same duration as the
        // ramp.
        rc.inputA.input.set(atTime, head);
        rc.inputB.input.set(atTime, tail);

        // Both ports are cleared before either envelope is queued, so the two restart together at
        // atTime.
        player.envelopePort.clear(atTime-1);
        ampPlayer.envelopePort.clear(atTime-1);

        // play amplitude
        ampPlayer.envelopePort.queue(atTime, ampEnvelope, 0, ampPoints.size());

        // play sample
        if(loop) player.envelopePort.queueLoop(atTime, envelope, 0, points.size());
        else player.envelopePort.queue(atTime, envelope, 0, points.size());
    }

    /*
     * 半音単位の音程に合わせた速さでサンプルを再生する
     * 1周期の再生時間ごとにENVの値を0と1で切り替える
     */
    public void triggerNote(int atTime, int note, double time)
    {
        // calc frequency
        // サンプル周波数が44100Hzなのは決め打ちなのか？
        double sampleLength = ws.getSampleLength()*2.2675736e-05;
        // Each semitone divides the time for one pass by 2^(1/12), and note 12 halves it. Example:
        // a 2.0 s sample gives playTime 1.0 s at note 12 and 4.0 s at note -12.
        double playTime = sampleLength/Math.pow(2.0, note/12.0);

        double playValue = 0.0;

        // set up
        double playTimeSum = 0.0;
        points.clear();
        ampPoints.clear();

        // When one pass is shorter than time, the position toggles between 0 and 1, one segment of
        // playTime per point, until the summed periods reach time. Example: playTime 1.0 and time
        // 3.0 add (1.0,1.0), (1.0,0.0) and (1.0,1.0) after the start point, so the position sweeps
        // up, down and up again.
        if(playTime < time)
        {
            points.add(0.0, 0.0); // point0
            // loop for time
            while(playTimeSum < time)
            {
                playTimeSum += playTime;
                if(playValue==0.0) playValue = 1.0;
                else playValue = 0.0;
                points.add( playTime, playValue );
            }
        }
        else
        {
            // Otherwise the ramp stops part way. Example: time 0.5 with playTime 2.0 gives
            // playValue 0.25, so the position rises only a quarter of the range during time.
            playValue = (time/playTime);

            points.add(0.0, 0.0);
            points.add(time, playValue);
        }

        // amplitude
        ampPoints.add(0.0, 1.0);
        ampPoints.add(time*0.5, 0.8);
        ampPoints.add(time*0.4, 0.0);
        updateEnvelope();
        // These points do not follow the linear-time layout, so the cache is reset and the next
        // trigger or triggerR rebuilds.
        _triggerLinearTime = Double.NaN;

        // Fixed range of 0.0 to 1.0, set at once rather than at atTime.
        rc.setControlTime(0.01);
        rc.inputA.input.set(0.0);
        rc.inputB.input.set(1.0);

        player.envelopePort.clear(atTime-1);
        ampPlayer.envelopePort.clear(atTime-1);

        player.envelopePort.queue(atTime, envelope, 0, points.size());
        ampPlayer.envelopePort.queue(atTime, ampEnvelope, 0, ampPoints.size());
    }

    /**
     * With loop, the position envelope holds one period (or a partial ramp) and queueLoop repeats
     * it, instead of the toggling list of the other overload. The range here is -1.0 to 1.0.
     */
    public void triggerNote(int atTime, int note, double time, boolean loop)
    {
        // calc frequency
        // サンプル周波数が44100Hzなのは決め打ちなのか？
        double sampleLength = ws.getSampleLength()*2.2675736e-05;
        double playTime = sampleLength/Math.pow(2.0, note/12.0);

        double playValue = 0.0;

        points.clear();
        ampPoints.clear();

        if(loop)
        {
            points.add(0.0, 0.0); // point0
            // 周期が指定時間より短い場合は1周期分を再生する
            // 他の場合は再生値を設定する
            if(playTime < time) points.add(playTime, 1.0);
            else
            {
                // playValue is still 0.0 from its declaration, so this takes time/playTime.
                // Example: time 0.5 and playTime 2.0 give 0.25.
                if(playValue==0.0) playValue = time/playTime;
                else playValue = 0.0;
                points.add(time, playValue);
            }
        }
        else
        {
            if(playTime < time) // 周期が指定時間より短い場合は1周期分を再生する
            {
                points.add(0.0, 0.0); // point0
                points.add(playTime, 1.0);
            }
            else // 他の場合は再生値を設定する
            {
                playValue = (time/playTime);
                points.add(0.0, 0.0);
                points.add(time, playValue);
            }
        }

        // amplitude
        if(loop)
        {
            // The looping amplitude rises from 0.8 to 1.0 over time; the one-shot case falls from
            // 1.0 through 0.8 to 0.0.
            ampPoints.add(0.0, 0.8);
            ampPoints.add(time*1.0, 1.0);
        }
        else
        {
            ampPoints.add(0.0, 1.0);
            ampPoints.add(time*0.5, 0.8);
            ampPoints.add(time*0.5, 0.0);
        }

        updateEnvelope();
        _triggerLinearTime = Double.NaN;

        rc.setControlTime(0.01);
        rc.inputA.input.set(-1.0);
        rc.inputB.input.set(1.0);

        player.envelopePort.clear(atTime-1);
        ampPlayer.envelopePort.clear(atTime-1);

        // play sample
        if(loop) player.envelopePort.queueLoop(atTime, envelope, 0, points.size());
        else player.envelopePort.queue(atTime, envelope, 0, points.size());

        ampPlayer.envelopePort.queue(atTime, ampEnvelope, 0, ampPoints.size());
    }

    // 指定サンプルを読み込む
    public void replaceSample(File f)
    {
        ws.replaceSample(f);
    }

    public void setGain(double g)
    {
        gain = g;
    }

    /*
     * ユニット用の音量調整関数
     * 指定値にgainを掛けた音量を設定する
     */
    public void setAmplitude(double value)
    {
        int now = Synth.getTickCount();
        setAmplitude(now,value);
    }

    public void setAmplitude(int time, double value)
    {
        // Default ramp time of 0.01 s for amplitude changes.
        setAmplitude(time, value, 0.01);
    }

    public void setAmplitude(int atTime, double value, double linearTime)
    {
        ws.ampLinear.time.set(linearTime);
        // Example: value 0.5 with the default gain of 4.0 sets 2.0 at atTime, with ramp time
        // linearTime.
        ws.ampLinear.input.set(atTime, value*gain);
    }

    // 記録されたサンプルサイズを取得する
    public int getSampleLength()
    {
        return ws.getSampleLength();
    }

    // サンプル取得
    public short [] getShortData()
    {
        return ws.getShortData();
    }

    public double getSampleSecond()
    {
        return ws.getSampleSecond();
    }

    @Override
    public SynthOutput[] getOutput()
    {
        return output;
    }

    @Override
    public void showGUIFrame()
    {
        // Each call opens a new frame, but getGUIPanel returns the same panel, and Swing moves a
        // component into its newest parent.
        JFrame f = new JFrame();
        f.getContentPane().add(getGUIPanel());
        f.pack();
        f.setVisible(true);
    }

    public JPanel getGUIPanel()
    {
        if(gui == null) gui = new SamplerUnitGUI();
        return gui;
    }

    /**
     * A trigger button replays the position envelope, a combo box lists the files in path and
     * swaps the sample, and a slider sets gain.
     */
    class SamplerUnitGUI extends JPanel implements ActionListener, ItemListener, ChangeListener
    {
        private static final long serialVersionUID = 1L;
        JButton triggerButton;
        // サンプルの名前を選択するコンボボックス
        JComboBox fileBox;
        // アンプリチュードをいじるスライドボタン
        JSlider ampSlider;
        // サンプルを探すフォルダ
        File path = new File("./sample");

        SamplerUnitGUI()
        {
            setLayout(new BorderLayout());

            triggerButton = new JButton();
            triggerButton.setPreferredSize(new Dimension(20,20));
            triggerButton.addActionListener(this);

            fileBox = new JComboBox();
            entryFileNames();
            fileBox.setPreferredSize(new Dimension(100, 20));
            fileBox.addItemListener(this);

            // The range 0..500 maps to a gain of 0.0..5.0 through stateChanged; 400 matches the
            // default gain of 4.0.
            ampSlider = new JSlider(JSlider.HORIZONTAL, 0, 500, 400);
            ampSlider.setPreferredSize(new Dimension(70, 20));
            ampSlider.addChangeListener(this);

            add(triggerButton, BorderLayout.WEST);
            add(fileBox, BorderLayout.CENTER);
            add(ampSlider, BorderLayout.EAST);
        }

        /*
         * サンプルを保存しているフォルダ内のファイルの名前を取得する
         *
         */
        private void entryFileNames()
        {
            fileBox.removeAllItems();
            // The first entry opens a directory chooser. listFiles returns null when path is not a
            // readable directory, and then the box holds only this entry.
            fileBox.addItem("CHANGE DIR");
            File[] files = path.listFiles();
            if(files == null) return;
            for(int i=0; i<files.length; i++)
            {
                fileBox.addItem(files[i].getName());
            }
        }

        public void actionPerformed(ActionEvent e)
        {
            if(e.getSource() == triggerButton)
            {
                System.out.println("trigger");
                player.envelopePort.clear();
                // Replays the position envelope as last written, without a new range or amplitude
                // envelope.
                player.envelopePort.queue(envelope, 0, points.size(), 16);
            }
        }

        /**
         * CHANGING mutes the SELECTED events that removeAllItems, addItem and setSelectedItem fire
         * while the list is rebuilt. REPLACING stops a nested event from starting a second
         * replaceSample.
         */
        boolean CHANGING = false;
        boolean REPLACING = false;
        public void itemStateChanged(ItemEvent e)
        {
            if (e.getStateChange() == ItemEvent.SELECTED && e.getSource() == fileBox) {
                if (CHANGING) return;
                if(fileBox.getSelectedItem().equals("CHANGE DIR"))
                {
                    // change file tree
                    JFileChooser fc = new JFileChooser(path);
                    fc.updateUI();
                    int returnVal = fc.showDialog(this, "\ufffdI\ufffd\ufffd");
                    if (returnVal == JFileChooser.APPROVE_OPTION)
                    {
                        CHANGING = true;
                        // The chooser's current directory becomes path, and the chosen file's name
                        // is selected once the list is rebuilt.
                        path = fc.getCurrentDirectory();
                        entryFileNames();
                        fileBox.setSelectedItem(fc.getSelectedFile().getName());
                        CHANGING = false;
                    }
                }
                else
                {
                    if(REPLACING) return;
                    REPLACING = true;
                    ws.replaceSample(path, (String)fileBox.getSelectedItem());
                    REPLACING = false;
                }
            }
        }

        public void stateChanged(ChangeEvent e)
        {
            // A gain change affects only later setAmplitude calls; the amplitude already set stays
            // until then.
            gain = ampSlider.getValue()*0.01;
        }
    }
}
