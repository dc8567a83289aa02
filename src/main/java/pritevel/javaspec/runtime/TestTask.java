/*
 * Runs one test instance: in single mode each argument comes from its own provider at its own
 * index, in multi mode one provider yields the whole argument array, and the checker then checks
 * those arguments against a grid reporter. execute chooses how the run happens: in slave mode it
 * launches a separate Java process, with no fixture it runs inline, otherwise it runs on a joined
 * thread or hands the task to the ParallelManager. startSlave sets static state shared by all
 * tasks and must run before execute if the slave path is wanted.
 */
package pritevel.javaspec.runtime;

import pritevel.javaspec.runtime.remote.RemoteTest;
import pritevel.javaspec.utils.callbacks.Activatable;
import pritevel.javaspec.utils.io.JavaProcessLauncher;
import pritevel.javaspec.utils.tools.OutputCollector;

public class TestTask implements Runnable{

	public TestTask(
		Activatable futObserver,
		SP_SingleDataProvide[] providers,
		SP_ACF checker,
		SP_GridReporter reporter,
		int[] args,
		String index,
		SpecOptions options,
		ParallelManager manager
	){
		this.options=options;
		fixture=futObserver;
		singleMode=true;
		singleProviders=providers;
		this.checker=checker;
		this.reporter=reporter;
		providerArgs=args;
		this.index=index;

		this.scheduler=manager;
		// For a parallel run with a connected reporter, the task gets its own TimingReporter, its
		// own checker copy and its own copy of the args, so concurrent tasks do not share them;
		// the checker must then be a JavaSpec or the cast throws.
		if(scheduler!=null&&reporter instanceof SP_ConnectedGridRep){
			this.reporter=new TimingReporter((SP_ConnectedGridRep)reporter);
			this.checker=((JavaSpec)checker).copy();
			providerArgs=new int[args.length];
			System.arraycopy(args,0,providerArgs,0,args.length);
		}
	}

	public TestTask(
		Activatable futObserver,
		SP_MultiDataProvide provider,
		SP_ACF checker,
		SP_GridReporter reporter,
		int dataIndex,
		int combinationIndex,
		String index,
		SpecOptions options,
		ParallelManager manager
	){
		fixture=futObserver;
		singleMode=false;
		multiProvider=provider;
		this.checker=checker;
		this.reporter=reporter;
		this.dataIndex=dataIndex;
		this.argIndex=combinationIndex;
		this.index=index;
		this.options=options;
		this.scheduler=manager;
		// Same isolation as in single mode; only ints identify the data here, so no array is
		// copied.
		if(scheduler!=null&&reporter instanceof SP_ConnectedGridRep){
			this.reporter=new TimingReporter((SP_ConnectedGridRep)reporter);
			this.checker=((JavaSpec)checker).copy();
		}
	}

	public void execute(){
		// slaveMode is static, so after startSlave every task goes to a slave process.
		if(slaveMode){
			master();
			return;
		}
		// We can translate this into a run immediately if no fut observer
		if(fixture==null){
			run();
			return;
		}
		if(scheduler==null){
			// The new thread is joined at once, so tasks without a scheduler still run one after
			// another; an interrupt only ends the wait.
			Thread thread=new Thread(this);
			thread.start();
			try{
				thread.join();
			}catch(InterruptedException ignore){
			}
		}else{
			scheduler.handle(this);	
		}
	}

	public void run(){
		reporter.testInstanceStart(index);
		options.publishProperties();
		// Any error is swallowed so that the notepad is always cleared and the instance ended
		try{
		// Commence the observation of the FUT.
		if(fixture!=null)fixture.activate();
		if(singleMode){
			boolean success=true;
			Object[] args=new Object[providerArgs.length];
			for(int i=0;i<providerArgs.length;++i){
				// Every provider is tried even after one fails, so each failure is reported, and
				// the check runs only if all of them succeeded.
				try{
					args[i]=singleProviders[i].provider(providerArgs[i]);
					reporter.singleDataProvided(singleProviders[i],i,providerArgs[i],args[i]);
				}catch(ProvideFailed e){
					reporter.singleProviderFailed(singleProviders[i],e,i,providerArgs[i]);
					success=false;
				}
			}
			if(success){
				checker.check(reporter,args);
			}
		}
		else{
			try{
				Object[] args=multiProvider.provider(argIndex);
				reporter.multiDataProvided(multiProvider,dataIndex,argIndex,args);
				checker.check(reporter,args);
			}catch(ProvideFailed e){
				reporter.multiProviderFailed(multiProvider,e,dataIndex,argIndex);
			}
		}
		}catch(Throwable e){
			// ignored
		}
		// Runs even when anything above throws.
		try{
			if(fixture!=null)fixture.deactivate();
		}catch(Throwable e){
			// ignored
		}
		// The notepad is cleared after deactivation, and the end of the instance is reported last.
		options.clearNotepad();
		reporter.testInstanceEnd(index);
	}

	public void master(){
		// Slots 0 and 1 were filled by startSlave; slot 2 carries this task's index to the slave.
		slaveArgs[2]=index;
		try{
			Process slave=new JavaProcessLauncher(slaveClassPath,slaveArgs).exec();
			OutputCollector out=new OutputCollector(slave);
			// Waits for the slave to exit, then passes its collected output to the remote test as
			// the result entry.
			slave.waitFor();
			String entry=out.getOutputText();
			remote.finished(entry);
		}catch(Throwable e){
			e.printStackTrace();
		}
	}

	public static void startSlave(SP_ConnectedGridRep reporter,String slaveClassPath, String[] preSlaveArgs) throws Exception{
		remote=new RemoteTest(slaveClassPath,reporter);
		TestTask.slaveClassPath=slaveClassPath;
		// Layout is "-slave", the remote name, an index slot, then the given arguments, so two
		// given arguments give five entries.
		slaveArgs=new String[preSlaveArgs.length+3];
		System.arraycopy(preSlaveArgs,0,slaveArgs,3,preSlaveArgs.length);
		slaveArgs[0]="-slave";
		slaveArgs[1]=remote.getName();
		System.err.println("Name is \""+slaveArgs[1]+"\"");
		slaveMode=true;
	}

	public static void stopSlave(){
		if(remote!=null)remote.cleanup();
	}

	private static boolean slaveMode=false;
	private static RemoteTest remote=null;
	private static String[] slaveArgs=null;
	private static String slaveClassPath=null;

	protected SpecOptions options;
	protected String index;
	protected int[] providerArgs;
	protected int argIndex;
	protected int dataIndex;
	protected SP_SingleDataProvide[] singleProviders;
	protected SP_MultiDataProvide multiProvider;
	protected Activatable fixture;
	protected SP_ACF checker;
	protected SP_GridReporter reporter;
	protected boolean singleMode;
	protected ParallelManager scheduler;

}
